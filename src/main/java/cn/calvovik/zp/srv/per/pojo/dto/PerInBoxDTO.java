/*
 * Extends PerInBoxDO with interview date and time held as strings, plus contact, phone and
 * address.
 */
package cn.calvovik.zp.srv.per.pojo.dto;

import cn.calvovik.zp.srv.per.pojo.domain.PerInBoxDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because of callSuper, equals and hashCode also compare the inherited PerInBoxDO fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PerInBoxDTO extends PerInBoxDO {

    /**
     * 面试日期
     */
    private String interviewDate;
    /**
     * 面试时间
     */
    private String interviewTime;
    /**
     * 联系人
     */
    private String contact;
    /**
     * 电话
     */
    private String phone;
    /**
     * 地址
     */
    private String addr;
}
