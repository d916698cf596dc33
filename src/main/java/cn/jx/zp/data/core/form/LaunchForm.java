/*
 * Holds a role id, username and password as a Lombok data bean.
 */
package cn.jx.zp.data.core.form;

import lombok.Data;

@Data
public class LaunchForm {

    private Integer roleId;

    private String username;

    private String password;

}
