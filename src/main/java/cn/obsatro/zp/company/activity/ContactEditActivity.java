/*
 * Opens the company contact-edit web page in a WebView, with the company user's token appended to
 * the URL and ContactEditInterface exposed to its script.
 */
package cn.obsatro.zp.company.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.zp.data.core.util.SecurityUtil;

public class ContactEditActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new ContactEditInterface(this));
    }

    @Override
    protected void setUrl() {
        setUrl("https://m.recruit.example/h5/#/?to=com_editContact&token=" + SecurityUtil.getComUser().getToken2());
    }
}
