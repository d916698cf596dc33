package cn.calvovik.zp.srv.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 招聘状态 0未审核 1上架 2下架 12有问题
 */
@AllArgsConstructor
@Getter
public enum  JobStatusEnum {
    /**
     * Ids are not ordinals and skip values (Pass is 12), so persist getId().
     */
    Wait(0),On(1), Off(2), Pass(12)
    ;
    private int id;
}
