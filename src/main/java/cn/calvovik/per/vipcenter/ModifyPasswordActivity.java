/*
 * Shows the password-change layout without a title bar and with JStatusBar styling; goBack takes a
 * View, so it fits an onClick handler.
 */
package cn.calvovik.per.vipcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.calvovik.per.R;

public class ModifyPasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vipcenter_modifypassword);
		
		JStatusBar.setStatusBar(this);
	}
	
	public void goBack(View view) {
		finish();
	}
}
