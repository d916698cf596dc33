/*
 * Exposes two methods to the resume page's JavaScript: one closes the host screen, and the other
 * turns the page's JSON result into a person login and then closes the screen.
 */
package cn.calvovik.zp.ui.per.resume;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.obsatro.zp.v1.app.util.JLog;
import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.per.dto.PhPersonBaseDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FullResumeAddInterface extends BaseAndroidInterface {

	public FullResumeAddInterface(Context context) {
		super(context);
	}
	
	@JavascriptInterface
	public void back() {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
	
	@JavascriptInterface
	public void onSuccess(String msg) {
		// the payload carries password and tokens, so it is not logged
		JLog.e("devtag - onSuccess", "received");
		// The context is cast directly here, so it must be an Activity.
		Activity activity = (Activity) context;
		// A null or empty message closes the page without logging anyone in.
		if (JString.isEmpty(msg)) {
			activity.finish();
			return;
		}
		// The message is JSON read by the keys userId, username, password, realname, token and
		// token2, and fastjson's getString returns null for any absent key.
		JSONObject obj = JSON.parseObject(msg);
		PhPersonBaseDTO baseInfo = new PhPersonBaseDTO();
		baseInfo.setPerId(obj.getString("userId"));
		baseInfo.setUsername(obj.getString("username"));
		baseInfo.setPassword(obj.getString("password"));
		baseInfo.setRealName(obj.getString("realname"));
		
		// The user is built from the DTO plus both tokens and logged in before the screen closes.
		AuthUtil.loginPer(null, AuthUtil.createPerUser(baseInfo, obj.getString("token"), obj.getString("token2")), false);
		
		activity.finish();
	}
}
