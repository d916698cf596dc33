/*
 * Lombok data class grouping several counters; it has only a no-arg constructor, so every field
 * starts at 0 and is set through the generated setters.
 */
package cn.jx.zp.data.im.event;

import lombok.Data;

@Data
public class MsgCountEvent {

    private int unreadConvCount;
    private int newInviteCount;
    private int vipClickCount;
    private int newPostCount;
    private int newJobClickCount;
    private int jobConversationCount;
    private int newJobConversationCount;
    private int newKfConversationCount;
}
