/*
 * Loads the web view with the URL passed in the videoUrl extra, and registers no JavaScript
 * interface.
 */
package cn.obsatro.zp.v1.app.ui;

import cn.jx.core.ui.activity.BaseWebViewActivity;

public class VideoPlayActivity extends BaseWebViewActivity {

    @Override
    protected void setUrl() {
        setUrl(getIntent().getStringExtra("videoUrl"));
    }

    @Override
    protected void setInterface() {

    }
}
