/*
 * Bean pairing a unionid and nickname with a role id and account credentials.
 */
package cn.jx.zp.data.core.form;

import lombok.Data;

@Data
public class WxBindForm {

    private String unionid;

    private String nickname;

    private Integer roleId;

    private String accname;

    private String password;

}
