/*
 * Opens a web page in the base web view screen, passing the caller's "index" extra (0 when absent)
 * and exposing AboutUsInterface to the page's script.
 */
package cn.obsatro.zp.common.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;

public class AboutUsActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new AboutUsInterface(this));
    }

    @Override
    protected void setUrl() {
        int index = getIntent().getIntExtra("index", 0);
        setUrl("https://m.jobsite.example/h5/#/?to=aboutUs&index=" + index);
    }
}
