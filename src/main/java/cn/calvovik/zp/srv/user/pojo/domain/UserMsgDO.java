/*
 * Plain Lombok data holder that pairs a sender and a recipient, each given as a role id plus a
 * user id.
 */
package cn.calvovik.zp.srv.user.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class UserMsgDO {

    private Integer id;
    private Integer fromRoleId;
    private String fromUserId;
    private Integer toRoleId;
    private String toUserId;
    private LocalDateTime createTime;
    private String content;
    private Boolean haveRead;
    private Integer msgType;
}
