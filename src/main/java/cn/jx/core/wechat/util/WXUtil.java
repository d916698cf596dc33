/*
 * Holds a single app-wide WXAPIEventCallback: init stores it, replacing any earlier one, and the
 * WeChat entry activities fetch it with getCallback.
 */
package cn.jx.core.wechat.util;

import cn.jx.core.wechat.wxapi.WXAPIEventCallback;

public enum WXUtil {
    INSTANCE;
    private WXAPIEventCallback callback;

    public void init(WXAPIEventCallback callback) {
        this.callback = callback;
    }

    public WXAPIEventCallback getCallback() {
        return callback;
    }
}
