/*
 * Gives the page's JavaScript three calls: back() closes the hosting screen, and clickShipin and
 * clickMingqi open ShipinActivity and MingqiList_Activity on top of it.
 */
package cn.obsatro.zp.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.calvovik.zp.ui.com.list.MingqiList_Activity;
import cn.calvovik.zp.ui.other.ShipinActivity;

public class BianminInterface extends BaseAndroidInterface {

    public BianminInterface(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void back() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public void clickShipin(){
        // Each call needs an Activity context to start or finish screens and silently does nothing
        // otherwise; BianminActivity passes itself, so the check holds there.
        if(context instanceof Activity){
            Activity activity= (Activity) context;
            activity.startActivity(new Intent(activity, ShipinActivity.class));
        }
    }

    @JavascriptInterface
    public void clickMingqi(){
        if(context instanceof Activity){
            Activity activity= (Activity) context;
            activity.startActivity(new Intent(activity, MingqiList_Activity.class));
        }
    }
}
