/*
 * Collects one-line navigation helpers that open login, registration, video, sharing and
 * placeholder screens through explicit Intents, XPopup popups or dialogs. Each call is independent
 * and shares no state. Only switchApp has an ordering: it logs out of the IM session before
 * flipping the stored app mode and routing to the other side's entry.
 */
package cn.calvovik.zp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.person.activity.RegActivity;
import cn.obsatro.zp.v1.app.ui.VideoPlayActivity;
import cn.obsatro.zp.v1.app.widget.popup.LoginRegPopupView;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.im.handler.IMHandler;
import cn.calvovik.com.view.user.LoginView;
import cn.calvovik.per.LoginActivity;
import cn.calvovik.zp.ui.com.job.JobShareActivity;

import com.lxj.xpopup.XPopup;

/**
 * 跳转帮助类
 */
public class IntentUtils {

    public static void perLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * flag only selects this overload and is never read; FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing LoginActivity in the task forward and finishes the activities above it, instead of
     * stacking a new one.
     */
    public static void perLogin(
            Context context,
            boolean flag//占位
    ) {//带flag
        Intent intent = new Intent(context, cn.calvovik.per.LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Company-side login opens LoginView, not the person LoginActivity.
     */
    public static void comLogin(Context context) {
        context.startActivity(new Intent(context, LoginView.class));
    }

    public static void perReg(Context context) {
        context.startActivity(new Intent(context, RegActivity.class));
    }

    /**
     * Fully qualified because the company RegActivity shares its simple name with the imported
     * person RegActivity.
     */
    public static void comReg(Context context) {
        context.startActivity(new Intent(context, cn.obsatro.zp.company.activity.RegActivity.class));
    }

    /**
     * login and reg show the same popup and differ only in setType: true for login, false for
     * registration.
     */
    public static void login(Context context) {
        LoginRegPopupView popup = new LoginRegPopupView(context);
        popup.setType(true);
        new XPopup.Builder(context)
                .asCustom(popup)
                .show();
    }

    public static void reg(Context context) {
        LoginRegPopupView popup = new LoginRegPopupView(context);
        popup.setType(false);
        new XPopup.Builder(context)
                .asCustom(popup)
                .show();
    }

    public static void switchApp(Context context) {
        // IM logout runs before the mode changes; the current mode then decides the direction,
        // person switching to company and anything else switching back to person.
        IMHandler.INSTANCE.logout();
        if (MyAppUtil.isPerApp(context)) {
            MyAppUtil.changeApp2Com();
            RouteUtil.jumpToComApp();
        } else {
            MyAppUtil.changeApp2Per();
            RouteUtil.jumpToPerApp();
        }
    }

    public static void previewVideo(Activity activity, String url) {
        // Passes the url, a flag to show the nav bar and a fixed title advising wifi viewing,
        // under the keys videoUrl, showNav and navTitle.
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("videoUrl", url);
        intent.putExtra("showNav", true);
        intent.putExtra("navTitle", "建议在wifi下观看");
        activity.startActivity(intent);
    }

    public static void comShare(Activity activity, String scheme) {
        // Delegates entirely to RouteUtil.com_share with the given scheme.
        RouteUtil.com_share(activity, scheme);
    }

    public static void jobShare(Activity activity, int id) {
        // The job id travels as an int extra named id.
        Intent intent = new Intent(activity, JobShareActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Shows a toast that needs no Context; the overload below shows an alert dialog instead.
     */
    public static void developing() {
        ToastDialog.show("开发中");
    }

    public static void developing(Context context) {
        JDialog.alert(context).msg("开发中").show();
    }
}
