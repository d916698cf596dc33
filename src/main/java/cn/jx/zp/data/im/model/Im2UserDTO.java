/*
 * Lombok chat participant; IMHandler builds IM account ids from userType and userId.
 */
package cn.jx.zp.data.im.model;

import lombok.Data;

@Data
public class Im2UserDTO {
    private Integer userType;
    private String userId;
    private String avatar;
    private String nickname;
    private String company;
}
