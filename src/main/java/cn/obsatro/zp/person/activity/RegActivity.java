/*
 * Loads the person registration web page with RegInterface exposed to its script, first turning
 * the status bar light gray with dark icons. PKG and CLS hold this class's package and simple name
 * as strings.
 */
package cn.obsatro.zp.person.activity;

import android.graphics.Color;

import cn.jx.core.ui.activity.BaseWebViewActivity;

import com.blankj.utilcode.util.BarUtils;

public class RegActivity extends BaseWebViewActivity {
    public static final String PKG = "cn.obsatro.zp.person.activity";
    public static final String CLS = "RegActivity";

    @Override
    protected void setInterface() {
        setInterfaceObj(new RegInterface(this));
    }

    @Override
    protected void setUrl() {
        BarUtils.setStatusBarColor(this, Color.parseColor("#f6f6f6"));
        BarUtils.setStatusBarLightMode(this, true);
        setUrl("https://m.jobsite.example/h5/#/?to=v2_preg");
    }
}
