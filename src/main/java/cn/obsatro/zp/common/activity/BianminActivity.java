/*
 * Loads a web page with BianminInterface attached, choosing query parameters by app type. The
 * personal app adds its user's token only when logged in. The other app always adds isShowRenshi=1
 * and adds its company token when logged in. A logged-out personal user therefore gets just the
 * base address with ver=2.
 */
package cn.obsatro.zp.common.activity;

import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;

public class BianminActivity extends BaseWebViewActivity {

    @Override
    protected void setInterface() {
        setInterfaceObj(new BianminInterface(this));
    }

    @Override
    protected void setUrl() {
        StringBuilder url = new StringBuilder("https://m.jobsite.example/h5/#/?to=v2_bianmin&ver=2");

        if (MyAppUtil.isPerApp(this)) {
            if (SecurityUtil.isPerLogin()) {
                url.append("&token=").append(SecurityUtil.getPerUser().getToken2());
            }
        } else {
            url.append("&isShowRenshi=1");
            if (SecurityUtil.isComLogin()) {
                url.append("&token=").append(SecurityUtil.getComUser().getToken2());
            }
        }

        setUrl(url.toString());
    }
}
