/*
 * Opens the phone-number editing web page in a WebView, putting the logged-in company user's
 * second token in the URL and attaching PhoneEditInterface.
 */
package cn.obsatro.zp.company.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.zp.data.core.util.SecurityUtil;

public class PhoneEditActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new PhoneEditInterface(this));
    }

    @Override
    protected void setUrl() {
        setUrl("https://m.talent.example/h5/#/?to=com_editPhone&token=" + SecurityUtil.getComUser().getToken2());
    }


}
