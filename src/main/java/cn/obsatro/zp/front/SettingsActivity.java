/*
 * Builds the settings screen in onCreate: it fills in the support contact details, shows or hides
 * entries depending on whether the app runs as the job-seeker or the company variant, and wires
 * each row to dialing, copying, navigation, logout, switching variant and update checks. The
 * variant test from MyAppUtil.isPerApp is read once into perApp, and several handlers read it
 * again. Logout visibility comes from SecurityUtil's login state at creation, and onResume checks
 * it again for the job-seeker variant. The recommendation switch keeps a BizConsts flag and an
 * SPUtils preference in step.
 */
package cn.obsatro.zp.front;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalvozo.UpdateUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.widget.button.SwitchButton;
import cn.obsatro.zp.common.activity.AboutUsActivity;
import cn.obsatro.zp.common.util.ClipboardUtils;
import cn.obsatro.zp.person.activity.AccountActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.pages.other.AdvicePage;
import cn.calvovik.per.R;
import cn.calvovik.zp.consts.BizConsts;
import cn.calvovik.zp.ui.com.zpqr.ComZpQr_Activity;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jx.zp.core.activity.BaseActivity;

public class SettingsActivity extends BaseActivity {

    /**
     * 当前页面
     */
    private SettingsActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zp_front_activity_settings);
        mActivity = this;

        // Read once here for the QR entry and the recommendation switch; the account and logout
        // code below call isPerApp again instead of using this value.
        boolean perApp = MyAppUtil.isPerApp(this);

        ((TextView) findViewById(R.id.nav_title)).setText("设置");
        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        TextView kfphoneLabel = findViewById(R.id.kfphone_label);
        TextView kfphone = findViewById(R.id.kfphone);
        kfphoneLabel.setText("客服电话");
        // The same zone-prefixed number is both shown and dialed, so the label and the dialer
        // cannot disagree.
        String kfPhoneWithZone = getString(cn.jx.zp.data.R.string.kf_phone_with_zone);
        kfphone.setText(kfPhoneWithZone);

        // PhoneUtils.dial opens the dialer with the number filled in rather than placing the call.
        findViewById(R.id.kfphone_layout).setOnClickListener(v -> PhoneUtils.dial(kfPhoneWithZone));

        // The WeChat job section and, further down, the official account and mini program sections
        // are hidden; only the support WeChat row stays visible.
        findViewById(R.id.wxjob_section).setVisibility(View.GONE);
        findViewById(R.id.wxkf_section).setVisibility(View.VISIBLE);
        findViewById(R.id.wxkf_section).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing the support WeChat row copies the support username from resources
                // and confirms with a toast.
                ClipboardUtils.copyText(getString(cn.jx.zp.data.R.string.kf_wx_username));
                ToastDialog.show("已复制到剪贴板");
                return false;
            }
        });

        // The QR entry exists only in the company variant, and opening it is gated by
        // clickWithComCheck.
        if (!perApp){
            findViewById(R.id.zpqr).setVisibility(View.VISIBLE);
            findViewById(R.id.zpqr).setOnClickListener(v -> {
                MyUtils.clickWithComCheck(false, this, () -> {
                    startActivity(new Intent(this, ComZpQr_Activity.class));
                });
            });
        }else{
            findViewById(R.id.zpqr).setVisibility(View.GONE);
        }

        findViewById(R.id.mp_section).setVisibility(View.GONE);
        findViewById(R.id.mini_section).setVisibility(View.GONE);

        // Two classes share the name AccountActivity, so the company one is written with its full
        // package. The variant is checked at click time, not taken from perApp.
        findViewById(R.id.account).setOnClickListener(v -> {
            if (MyAppUtil.isPerApp(this)) {
                MyUtils.clickWithPerCheck(false, this, () -> {
                    startActivity(new Intent(this, AccountActivity.class));
                });
            } else {
                MyUtils.clickWithComCheck(false, this, () -> {
                    startActivity(new Intent(this, cn.obsatro.zp.company.activity.AccountActivity.class));
                });
            }
        });

        TextView versionView = findViewById(R.id._version);
        try {
            // Prefixes versionName with V, so a versionName of 2.3.1 shows as V2.3.1. If the
            // package lookup fails, the view keeps its layout text and only the stack trace is
            // printed.
            String version = "V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(String.valueOf(version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.about_us).setOnClickListener(v -> {
            startActivity(new Intent(this, AboutUsActivity.class));
        });

        View _logout = findViewById(R.id._logout);
        TextView switchAppView = (TextView) findViewById(R.id.switchApp);
        // In the job-seeker variant a personal login takes precedence over a life user, and with
        // neither the logout row is hidden. After a logout the row hides itself and the screen
        // stays open.
        if (MyAppUtil.isPerApp(this)) {
            switchAppView.setText("切换为企业招聘");
            if (SecurityUtil.isPerLogin()) {
                _logout.setVisibility(View.VISIBLE);
                _logout.setOnClickListener(v -> {
                    AuthUtil.logoutPerUser();
                    _logout.setVisibility(View.GONE);
                });
            } else if (SecurityUtil.getLifeUser() != null) {
                _logout.setVisibility(View.VISIBLE);
                _logout.setOnClickListener(v -> {
                    AuthUtil.logoutLifeUser();
                    _logout.setVisibility(View.GONE);
                });
            } else {
                _logout.setVisibility(View.GONE);
            }
        } else {
            switchAppView.setText("切换为求职者");
            // The company variant checks only for a company login.
            if (SecurityUtil.isComLogin()) {
                _logout.setVisibility(View.VISIBLE);
                _logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthUtil.logoutComUser();
                        _logout.setVisibility(View.GONE);
                    }
                });
            } else {
                _logout.setVisibility(View.GONE);
            }
        }

        findViewById(R.id.switch_section).setOnClickListener(v -> {
            switchApp();
        });

        findViewById(R.id.version_section).setOnClickListener(v -> {
            checkUpdate();
        });

        // Long press shows the numeric version code. Returning true consumes it, so the click's
        // update check does not also run.
        findViewById(R.id.version_section).setOnLongClickListener(v -> {
            JDialog.alert(this)
                    .msg(String.valueOf(AppUtils.getAppVersionCode()))
                    .show();
            return true;
        });

        SwitchButton button = (SwitchButton) findViewById(R.id.recommendSwitch);
        if (perApp) {

            // The switch shows "recommendation on", while the flag stores "closed", so both
            // directions are inverted: checking the switch sets P_Recommend_Close to false. Each
            // new value is also written to SPUtils so it outlives the process, and each variant
            // has its own flag and key.
            button.setChecked(!BizConsts.P_Recommend_Close);
            button.setOnChangedListener(checked -> {
                BizConsts.P_Recommend_Close = !checked;
                SPUtils.getInstance().put("TlQsmKZVTn", BizConsts.P_Recommend_Close);
                return true;
            });
        } else {
            button.setChecked(!BizConsts.C_Recommend_Close);
            button.setOnChangedListener(checked -> {
                BizConsts.C_Recommend_Close = !checked;
                SPUtils.getInstance().put("OIbSIAuGaY", BizConsts.C_Recommend_Close);
                return true;
            });
        }


    }

    private void switchApp() {
        IntentUtils.switchApp(this);
    }

    /**
     * 检查版本更新
     */
    public void checkUpdate() {
        UpdateUtils.checkUpdate(this);
    }

    /**
     * Takes a View, which is the parameter shape an XML onClick handler needs, and opens the
     * feedback page.
     */
    public void goAdvice(View view) {
        startActivity(new Intent(this, AdvicePage.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so a login cleared elsewhere hides the row when the user comes
        // back here. It only hides the row, never shows it or rebinds its handler, and company
        // login is not checked again.
        if (MyAppUtil.isPerApp(this) && !SecurityUtil.isPerLogin() && SecurityUtil.getLifeUser() == null) {
            findViewById(R.id._logout).setVisibility(View.GONE);
        }
    }


}
