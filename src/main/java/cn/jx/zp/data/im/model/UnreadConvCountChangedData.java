package cn.jx.zp.data.im.model;

import lombok.Data;

/**
 * Sent by the shared Flutter engine when the number of conversations with unread messages changes.
 */
@Data
public class UnreadConvCountChangedData {
    private int unreadConvCount;
}
