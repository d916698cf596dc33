/*
 * Lets a signed-in user set a new password. The save control is wired only when
 * SecurityUtil.isPerLogin() is true. doSave checks the trimmed input, posts it with the user's
 * token and the device uuid, and shows a blocking progress dialog. Both request callbacks move
 * back to the UI thread, dismiss the dialog and show a toast.
 */
package cn.calvovik.per.view.manage.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyTool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ModifyPasswdView extends Activity {

	private int id;
	
	private EditText _passwd;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_modifypasswd);
		JStatusBar.setStatusBar(this);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a dialog still open for a pending request, so it is not left attached to a
		// destroyed window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initView() {
		ImageButton navLeft = findViewById(R.id.nav_left);
		navLeft.setImageResource(R.drawable.icon_nav_back);
		navLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView navTitle = findViewById(R.id.nav_title);
		navTitle.setText("修改密码");
		
		_passwd = findViewById(R.id._passwd);
				
		// When not logged in, the save control gets no listener and tapping it does nothing, so
		// doSave runs only after this check has passed.
		if (SecurityUtil.isPerLogin()) {
			View saveView = findViewById(R.id._save);
			saveView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doSave();
				}
			});
		}
	}
	
	private void doSave() {
		// Trimming means a field holding only spaces counts as empty, and the trimmed value is
		// what gets sent.
		String passwd = _passwd.getText().toString().trim();
		if (passwd.isEmpty()) {
			ToastDialog.show("密码不能为空");
			return;
		}
		if (!MyTool.checkPasswd(passwd)) {
			ToastDialog.show("密码格式不正确");
			return;
		}
		
		// Indeterminate and not cancelable: the user cannot dismiss it; only the callbacks below
		// do.
		progressDialog = ProgressDialog.show(this, null, "数据处理中...", true, false);
		
		Login_PerUser perUser = SecurityUtil.getPerUser();
		String url = "https://app.jobs.example/app/modifyPassword";
		DeperatedNetUtils.builder().url(url)
		.add("token", perUser.getToken())
		.add("uuid", ZpUtils.getUuid())
		.add("pa", passwd)
		.post(new DeperatedNetUtils.CallBack() {
			@Override
			public void onSuccess(
					final String value) {
				// The dialog, toast and finish() are run through runOnUiThread, whatever thread
				// delivers the callback.
				ModifyPasswdView.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						JSONObject respJson = JSON.parseObject(value);
						int code = JsonUtils.getIntValue(respJson, "code");
						ToastDialog.show(respJson.getString("msg"));
						// The server's msg is toasted for every code, but the screen closes only
						// on 999; otherwise the user stays here to edit and retry.
						if(code == 999){
							finish();
						}
					}
				});
			}
			@Override
			public void onFail() {
				ModifyPasswdView.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						ToastDialog.show("网络连接失败");
					}
				});
			}
		});
	}
	
}
