/*
 * Shows the company account web page in a WebView, with the company user's token appended to the
 * URL and AccountInterface exposed to its script.
 */
package cn.obsatro.zp.company.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.obsatro.zp.person.activity.AccountInterface;

public class AccountActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new AccountInterface(this));
    }

    @Override
    protected void setUrl() {
        setUrl("https://m.recruit.example/h5/#/?to=com_account&token=" + SecurityUtil.getComUser().getToken2());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page is loaded again each time the screen comes back into
        // view.
        reload();
    }
}
