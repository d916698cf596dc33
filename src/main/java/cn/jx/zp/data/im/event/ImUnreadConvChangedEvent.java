/*
 * Lombok holder carrying a single count of unread conversations for subscribers.
 */
package cn.jx.zp.data.im.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ImUnreadConvChangedEvent {
    private int unreadConvCount;
}
