/*
 * Shows the company registration web page in a WebView with RegInterface attached; PKG and CLS
 * name this activity's package and class.
 */
package cn.obsatro.zp.company.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;

public class RegActivity extends BaseWebViewActivity {
    public final static String PKG = "cn.obsatro.zp.company.activity";
    public final static String CLS = "RegActivity";

    @Override
    protected void setInterface() {
        setInterfaceObj(new RegInterface(this));
    }

    @Override
    protected void setUrl() {
        setUrl("https://m.talent.example/h5/#/?to=com_reg");
    }


}
