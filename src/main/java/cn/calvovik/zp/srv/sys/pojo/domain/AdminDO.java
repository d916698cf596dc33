/*
 * Mutable Lombok data holder for an admin account with login state, timestamps and a role id.
 */
package cn.calvovik.zp.srv.sys.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class AdminDO {

    private Integer id;
    private String username;
    private String password;
    /**
     * A boxed Boolean, so it may also be null.
     */
    private Boolean enabled;
    private String lastIp;
    private LocalDateTime createTime;
    private LocalDateTime lastTime;
    private Integer roleId;

}
