/*
 * Bridge object that the news web page can call from JavaScript.
 */
package cn.calvovik.zp.ui.other;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jx.core.ui.activity.BaseAndroidInterface;

public class NewsDetailInterface extends BaseAndroidInterface {

    public NewsDetailInterface(Context mContext) {
        super(mContext);
    }

    @JavascriptInterface
    public void back() {
        // Finishing needs an Activity; with any other context the call does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
