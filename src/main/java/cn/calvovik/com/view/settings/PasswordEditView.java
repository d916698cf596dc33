/*
 * Lets a logged-in company user change the password. initView wires the back and save buttons and
 * hides the loading view. doSave checks the new entry, then posts it together with the cached
 * credentials. When the result code is 999, the password returned by the server is stored in the
 * cached user and the screen closes. The loading view is shown while the request runs and is
 * hidden again on the UI thread in both callbacks.
 */
package cn.calvovik.com.view.settings;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.ReUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PasswordEditView extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.view_passwordedit);
        JStatusBar.setStatusBar(this);
		initView();
	}
	
	/**
	 * 初始化
	 */
	private void initView () {
		findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
		((TextView)findViewById(R.id.nav_title)).setText("更改密码");
		findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		_loading = findViewById(R.id._loading);
		_loading.setVisibility(View.GONE);
		
		findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
	}
	
	/**
	 * 保存
	 */
	private void doSave () {
		// The entry is trimmed before checking, so one made only of spaces counts as empty, and
		// the empty check runs first, so a blank entry gets the empty message rather than the
		// format one.
		String passwordNew = ((EditText)findViewById(R.id._passwd)).getText().toString().trim();
		if (StringTool.isEmpty(passwordNew)) {
			ToastDialog.show("密码不能为空");
			return;
		}else if (!ReUtil.isPassword(passwordNew)){
			ToastDialog.show("密码格式不正确");
			return;
		}

		_loading.setVisibility(View.VISIBLE);
		
		// The stored username and current password identify the account, and the new password
		// travels separately as newPass.
		Login_ComUser model = SecurityUtil.getComUser();

		DeperatedNetUtils.builder().url("https://app.recruit.example/com/editPass")
				.add("username",model.getUsername())
				.add("password",model.getPassword())
				.add("newPass",passwordNew)
				.post(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(String json) {
						PasswordEditView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								_loading.setVisibility(View.GONE);
								JSONObject object = JSON.parseObject(json);
								int code = JsonUtils.getIntValue(object,"resultCode");
								// The server message is shown for every response, whether or not
								// the code is 999.
								ToastDialog.show(JsonUtils.getStringValue(object,"resultMsg"));
								if(999 == code){
									// The returned value replaces the cached password, which the
									// info screens send as their password parameter, so their
									// later requests carry the new value.
									String key = JsonUtils.getStringValue(object,"password");
									Login_ComUser model = SecurityUtil.getComUser();
									model.setPassword(key);
									SecurityUtil.setComUser(null,model);
									finish();
								}
							}
						});
					}
					@Override
					public void onFail() {
						PasswordEditView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								_loading.setVisibility(View.GONE);
								ToastDialog.show("网络连接失败");
							}
						});
					}
				});
	}
	
	private View _loading;
}
