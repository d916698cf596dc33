/*
 * Receives WeChat outcomes, either a successful login's code and state or a finished payment, each
 * with the activity that got it.
 */
package cn.jx.core.wechat.wxapi;

import android.app.Activity;

public interface WXAPIEventCallback {
    public void success(Activity act, String code, String state);

    public void onPaySuccess(Activity wxPayEntryActivity);
}
