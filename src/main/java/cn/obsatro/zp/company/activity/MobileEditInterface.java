/*
 * Gives the mobile-edit web page a back method that its JavaScript can call to close the hosting
 * screen.
 */
package cn.obsatro.zp.company.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jx.core.ui.activity.BaseAndroidInterface;

public class MobileEditInterface extends BaseAndroidInterface {

    public MobileEditInterface(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void back(){
        // Only an Activity context can be finished; with any other context the call does nothing.
        if (context instanceof Activity){
            ((Activity)context).finish();
        }
    }
}
