/*
 * Person base record with id, username, password and real name, plus Lombok accessors.
 */
package cn.jx.zp.data.per.domain;

import lombok.Data;

@Data
public class PhPersonBaseDO {

    private String perId;
    private String username;
    private String password;
    private String realName;
}
