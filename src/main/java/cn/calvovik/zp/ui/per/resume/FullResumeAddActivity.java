/*
 * Loads the full-resume creation page in the base WebView screen and registers
 * FullResumeAddInterface as the bridge the page calls back through.
 */
package cn.calvovik.zp.ui.per.resume;

import cn.jx.core.ui.activity.BaseWebViewActivity;
import cn.jx.zp.data.core.util.SecurityUtil;

public class FullResumeAddActivity extends BaseWebViewActivity {
	
	@Override
	protected void setUrl() {
		String token2;
		// A person login supplies its token2; any other login supplies the life user's token.
		if (SecurityUtil.isPerLogin()) {
			token2 = SecurityUtil.getPerUser().getToken2();
		}else {
			token2 = SecurityUtil.getLifeUser().getToken();
		}
		setUrl("https://m.resume-portal.example/h5/#/?to=v2_pfulladd&token=" + token2);
	}
	
	@Override
	protected void setInterface() {
		this.setInterfaceObj(new FullResumeAddInterface(this));
	}
	
}
