/*
 * Carries a username and a password as two plain strings.
 */
package cn.calvovik.zp.srv.body;

import lombok.Data;

@Data
public class LaunchBody {

    private String username;

    private String password;
}
