/*
 * Loads the industry editor web page with the company user's token2 in the URL and exposes
 * IndustryEditInterface to its script.
 */
package cn.calvovik.zp.ui.com;

import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.zp.data.core.util.SecurityUtil;

public class IndustryEditActivity extends BaseWebViewActivity {
    @Override
    protected void setInterface() {
        setInterfaceObj(new IndustryEditInterface(this));
    }

    @Override
    protected void setUrl() {
        setUrl("https://m.zpapp.example/h5/#/?to=com_editIndustry&token=" + SecurityUtil.getComUser().getToken2());
    }

}
