/*
 * Loads the person account web page with the logged-in person's token2 in its query, exposes
 * AccountInterface to its script, and reloads the page on every resume.
 */
package cn.obsatro.zp.person.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.zp.data.core.util.SecurityUtil;

public class AccountActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new AccountInterface(this));
    }

    @Override
    protected void setUrl() {
        setUrl("https://m.jobsite.example/h5/#/?to=per_account&ver=1&token=" + SecurityUtil.getPerUser().getToken2());
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }
}
