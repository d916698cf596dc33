/*
 * Shows a web page in the shared web-view screen, with a showNavBar flag set to true, and attaches
 * a FangInterface bound to this activity.
 */
package cn.calvovik.zp.ui.other.fang;

import cn.jx.core.ui.activity.BaseWebViewActivity;

public class FangActivity extends BaseWebViewActivity {


	@Override
	protected void setInterface() {
		this.setInterfaceObj(new FangInterface(FangActivity.this));
	}

	@Override
	protected void setUrl() {
		this.setUrl("https://house.jobsite.example?showNavBar=true");
	}
}
