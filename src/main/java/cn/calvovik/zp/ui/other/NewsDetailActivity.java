/*
 * Shows a news article in the base web-view activity, with NewsDetailInterface exposed to the
 * page.
 */
package cn.calvovik.zp.ui.other;

import cn.jx.core.ui.activity.BaseWebViewActivity;

public class NewsDetailActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new NewsDetailInterface(this));
    }

    @Override
    protected void setUrl() {
        // Missing extras default to 0; ShebaoActivity passes webViewIndex 1 plus the news id.
        setUrl("https://m.jobportal.example/news?newsId=" + getIntent().getIntExtra("id", 0) + "&webViewIndex=" + getIntent().getIntExtra("webViewIndex", 0));
    }
}
