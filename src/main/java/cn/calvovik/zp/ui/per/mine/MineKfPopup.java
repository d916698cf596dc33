/*
 * Shows a centered contact popup with two actions. The phone button hands a fixed service number
 * to the dialer. The message button opens the support chat screen through
 * MyUtils.clickWithPerCheck. Both listeners are attached in onCreate, after the superclass has set
 * up the layout returned by getImplLayoutId.
 */
package cn.calvovik.zp.ui.per.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cn.calvovik.per.R;
import cn.calvovik.zp.ui.per.msg.KfActivity;
import cn.calvovik.zp.util.MyUtils;

import com.blankj.utilcode.util.PhoneUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class MineKfPopup extends CenterPopupView {


	public MineKfPopup(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.zp_popup_zixun;
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		findViewById(R.id.dh).setOnClickListener(v -> {
			clickDianhua();
		});
		findViewById(R.id.ly).setOnClickListener(v -> {
			clickLiuyan();
		});
	}

	private void clickDianhua() {
		PhoneUtils.dial("055512345678");
		smartDismiss();
	}

	private void clickLiuyan() {
		final Activity activity = (Activity) getContext();
		MyUtils.clickWithPerCheck(true, activity, () -> {
			activity.startActivity(new Intent(activity, KfActivity.class));
		});
		// The popup closes as soon as the check has been requested, whether or not the chat screen
		// ends up opening.
		smartDismiss();
	}
}
