/*
 * Loads a web page with PayInterface attached, passing the username extra, client=5 and the app
 * version code; a missing username is appended as the text null.
 */
package cn.obsatro.zp.common.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;

import com.blankj.utilcode.util.AppUtils;

public class PayActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new PayInterface(this));
    }

    @Override
    protected void setUrl() {
        setUrl("https://m.jobsite.example/vip?un=" + getIntent().getStringExtra("username") + "&client=5" + "&ver=" + AppUtils.getAppVersionCode());
    }
}
