/*
 * Login request body; the unionid path fills encodedPwd instead of password.
 */
package cn.jx.zp.data.core.form;

import lombok.Data;

@Data
public class LoginForm {

    private Integer roleId;

    private String accname;

    private String password;

    private String encodedPwd;

}
