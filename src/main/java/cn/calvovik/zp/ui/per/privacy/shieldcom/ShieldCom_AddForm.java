/*
 * Request body naming the company to block, sent by ShieldSearch_Activity.
 */
package cn.calvovik.zp.ui.per.privacy.shieldcom;

import lombok.Data;

@Data
public class ShieldCom_AddForm {

    private String comId;
    private String comName;

}
