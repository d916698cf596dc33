/*
 * Lets the registration page close its screen or report a finished registration. regSuccess casts
 * its context to RegActivity. When the account name and password are both non-blank, it builds a
 * person LoginForm from them and signs in through AuthHandler. If either is blank, it only closes
 * the screen.
 */
package cn.obsatro.zp.person.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.form.LoginForm;
import cn.jx.zp.data.core.handler.AuthHandler;

public class RegInterface extends BaseAndroidInterface {
    public RegInterface(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void back() {
        if (context instanceof Activity) {
            ((RegActivity) context).finish();
        }
    }

    @JavascriptInterface
    public void regSuccess(String accname, String password) {

        RegActivity context = (RegActivity) this.context;
        // A blank name or password means there is nothing to sign in with, so the screen simply
        // closes.
        if (StringUtils.isAnyBlank(accname, password)) {
            context.finish();
        } else {
            LoginForm loginForm = new LoginForm();
            loginForm.setRoleId(RoleEnum.Per.id);
            loginForm.setAccname(accname);
            loginForm.setPassword(password);
            AuthHandler.getInstance().loginPer(context, loginForm, true);
        }
    }
}
