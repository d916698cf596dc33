/*
 * A centered popup that offers a person or a company identity, for either login or registration.
 * setType picks the mode. onCreate reads that mode once to set the title and both button labels,
 * and each button opens the matching IntentUtils screen.
 */
package cn.obsatro.zp.v1.app.widget.popup;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calvovik.per.R;
import cn.calvovik.zp.util.IntentUtils;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * 登录/注册选择：个人或企业
 */
public class LoginRegPopupView extends CenterPopupView {

    /**
     * true：登录；false：注册
     */
    private boolean login = true;

    public LoginRegPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Call this before the popup is created, because labels are set once in onCreate. The click
     * handlers read the field when tapped, so a later call changes where the buttons lead but not
     * what they say.
     */
    public void setType(boolean login) {
        this.login = login;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.v1_app_widget_popup_login;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.title)).setText(login ? "请选择登录身份" : "请选择注册身份");
        Button button1 = findViewById(R.id.button1);
        Button button2 = findViewById(R.id.button2);
        button1.setText(login ? "个人登录" : "个人注册");
        button2.setText(login ? "企业登录" : "企业注册");
        button1.setOnClickListener(v -> {
            // Each button dismisses the popup first, then starts the chosen screen with the
            // popup's context.
            dismiss();
            if (login) {
                IntentUtils.perLogin(getContext());
            } else {
                IntentUtils.perReg(getContext());
            }
        });
        button2.setOnClickListener(v -> {
            dismiss();
            if (login) {
                IntentUtils.comLogin(getContext());
            } else {
                IntentUtils.comReg(getContext());
            }
        });
        // Cancel only dismisses; nothing is started.
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
