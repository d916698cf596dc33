/*
 * Extends TimeJobDTO with display strings and company details; Lombok equality and hashing include
 * the inherited fields because callSuper is true.
 */
package cn.obsatro.zp.common.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class JobDTO extends TimeJobDTO {

    private String worksStr;
    private String edusStr;
    private String sexStr;

    /**
     * 显示 VIP 标识
     */
    private Boolean vipFlag;

    private String logo;
    private String address;
    private String comName;
    /**
     * Distance is kept as text rather than a number.
     */
    private String distance;
    private Boolean vip;
    private Boolean pass;
}
