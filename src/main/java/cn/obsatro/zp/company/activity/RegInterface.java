/*
 * Bridges the registration page to the app. JavaScript can close the screen, or report a new
 * account, which then logs that company in automatically.
 */
package cn.obsatro.zp.company.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.jx.zp.data.core.form.LoginForm;
import cn.jx.zp.data.core.handler.AuthHandler;

public class RegInterface extends BaseAndroidInterface {

    public RegInterface(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void back() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    // 注册成功后自动登录
    @JavascriptInterface
    public void regSuccess(String accname, String password) {
        // The cast requires this bridge to be built with a RegActivity, as
        // RegActivity.setInterface does; any other context throws ClassCastException.
        RegActivity activity = (RegActivity) context; //注册界面
        // A blank or missing account name or password just closes the page without trying to log
        // in.
        if (StringUtils.isAnyBlank(accname, password)) {
            activity.finish();
            return;
        }

        // WebView calls JavaScript interface methods off the UI thread, so the dialog is posted to
        // it.
        activity.runOnUiThread(() -> LoadingDialog.show(activity));
        // ComMineFragment offers to publish a first job once the new company is logged in.
        cn.calvovik.zp.consts.BizConsts.Alert_AddJob_After_ComReg = true;

        LoginForm form = new LoginForm();
        form.setAccname(accname);
        form.setPassword(password);

        AuthHandler.getInstance().loginCom(activity, form, true);
    }
}
