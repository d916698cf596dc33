/*
 * Maps the two recruitment types to their stored numeric ids.
 */
package cn.calvovik.zp.srv.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 招聘类型 1全日制 3非全日制
 */
@AllArgsConstructor
@Getter
public enum  JobTypeEnum {
    Full(1), Part(3)
    ;
    private int id;
}
