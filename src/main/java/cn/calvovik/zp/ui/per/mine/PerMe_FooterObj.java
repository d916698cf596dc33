/*
 * Carries the customer-service phone number shown in the mine page footer. Because the class
 * declares its own constructor, Lombok adds no other, so instances are built only with a number
 * argument.
 */
package cn.calvovik.zp.ui.per.mine;

import lombok.Data;

@Data
public class PerMe_FooterObj {

    //============================================== 字段 ===================================================

    private String kfPhone;

    //=============================================== 方法 ==================================================

    public PerMe_FooterObj(String kfPhone) {
        this.kfPhone = kfPhone;
    }
}
