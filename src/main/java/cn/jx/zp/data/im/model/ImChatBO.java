/*
 * Lombok chat envelope that IMHandler sends as JSON; sendMsgStatus starts as SUCCESS and is reset
 * after each send.
 */
package cn.jx.zp.data.im.model;

import cn.jx.zp.data.im.enums.SendMsgStatus;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class ImChatBO {
    private SendMsgStatus sendMsgStatus = SendMsgStatus.SUCCESS;
    private Long convId;
    private Integer convType;
    private LocalDateTime sendTime;
    private Boolean unread;
    private Im2UserDTO sender;
    private Im2UserDTO receiver;
    private Im2MsgDTO msg;
}
