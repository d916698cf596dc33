/*
 * Lets the industry editor page close its host: back finishes it, and dataUpdated sets RESULT_OK
 * then finishes it. Both act only when the context is an Activity.
 */
package cn.calvovik.zp.ui.com;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jx.core.ui.activity.BaseAndroidInterface;

public class IndustryEditInterface extends BaseAndroidInterface {
    public IndustryEditInterface(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void back() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Returning RESULT_OK tells the opening screen that the industry changed.
     */
    @JavascriptInterface
    public void dataUpdated(String param) {
        if (context instanceof Activity) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }
}
