package cn.jx.zp.data.im.model;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * An IM conversation between two users (one, another), with its last message and unread count.
 */
@Data
public class ImConvBO {
    private Long id;
    private Integer convType;
    private Im2UserDTO one;
    private Im2UserDTO another;
    private Im2MsgDTO lastSendMsg;
    private LocalDateTime lastSendTime;
    private int unreadCount;
}
