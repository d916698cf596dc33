/*
 * Loads a fixed web page in a WebView and exposes SoubuInterface to that page's scripts.
 */
package cn.obsatro.zp.common.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;

public class SoubuActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new SoubuInterface(this));
    }

    @Override
    protected void setUrl() {
        this.setUrl("https://m.soubu.cn/v4/");
    }


}
