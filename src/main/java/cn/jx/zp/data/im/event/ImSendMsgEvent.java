/*
 * Lombok holder for one ImChatBO; unlike ImMsgEvent, its field has a setter.
 */
package cn.jx.zp.data.im.event;

import cn.jx.zp.data.im.model.ImChatBO;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ImSendMsgEvent {
    private ImChatBO chat;

}
