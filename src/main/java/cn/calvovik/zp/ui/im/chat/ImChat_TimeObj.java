/*
 * Time header item wrapping the message whose send time it shows.
 */
package cn.calvovik.zp.ui.im.chat;

import cn.jx.zp.data.im.model.ImChatBO;

import lombok.Data;

@Data
public class ImChat_TimeObj {
    private ImChatBO chat;

    public ImChat_TimeObj(ImChatBO chat) {
        this.chat = chat;
    }
}
