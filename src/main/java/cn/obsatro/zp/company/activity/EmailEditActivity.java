/*
 * Opens the company email-edit web page in a WebView, with the company user's token appended to
 * the URL and EmailEditInterface exposed to its script.
 */
package cn.obsatro.zp.company.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.zp.data.core.util.SecurityUtil;

public class EmailEditActivity extends BaseWebViewActivity {
    @Override
    protected void setInterface() {
        setInterfaceObj(new EmailEditInterface(this));
    }

    @Override
    protected void setUrl() {
        setUrl("https://m.recruit.example/h5/#/?to=com_editEmail&token=" + SecurityUtil.getComUser().getToken2());
    }
}
