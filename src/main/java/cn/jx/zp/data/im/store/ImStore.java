package cn.jx.zp.data.im.store;

import cn.jx.zp.data.im.event.ImUnreadConvChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the number of IM conversations with unread messages. A change is posted as a sticky
 * ImUnreadConvChangedEvent, so a screen that subscribes later still gets the current count.
 */
public class ImStore {

    public static final ImStore shared = new ImStore();

    private int imCount;

    private ImStore() {}

    public int getImCount() {
        return imCount;
    }

    public void updateImCount(int count) {
        imCount = count;
        EventBus.getDefault().postSticky(new ImUnreadConvChangedEvent(count));
    }
}
