/*
 * Gives page JavaScript a back action that closes the hosting screen.
 */
package cn.calvovik.zp.ui.other.fang;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jx.core.ui.activity.BaseAndroidInterface;

public class FangInterface extends BaseAndroidInterface {

	public FangInterface(Context context) {
		super(context);
	}

	@JavascriptInterface
	public void back() {
		// Only an Activity can be finished; with any other context the call does nothing.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
