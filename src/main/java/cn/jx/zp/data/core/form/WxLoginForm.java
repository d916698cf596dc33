/*
 * Request body for looking up accounts by role id and unionid.
 */
package cn.jx.zp.data.core.form;

import lombok.Data;

@Data
public class WxLoginForm {

    private Integer roleId;

    private String unionid;

}
