/*
 * Runs the company login screen. The nav buttons open registration or go back, and the forget link
 * starts password recovery and waits for its result. The login and WeChat buttons start a username
 * and password login or a WeChat login through AuthHandler, each just after a LoadingDialog is
 * shown. When the recovery screen returns RESULT_OK, its username extra is copied into the
 * username field.
 */
package cn.calvovik.com.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.activity.FindPasswordActivity;
import cn.obsatro.zp.company.activity.RegActivity;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.wechat.util.WXAPIUtil;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.form.LoginForm;
import cn.jx.zp.data.core.handler.AuthHandler;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;
import com.jx.zp.core.activity.LoginAndBindWxActivity;

public class LoginView extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.view_com_login);
        JStatusBar.setStatusBar(this);
        ((TextView)findViewById(R.id.nav_title)).setText("企业登录");
        Button navRight = (Button)findViewById(R.id.nav_right);
        navRight.setText("注册");
        navRight.setTextColor(getResources().getColor(R.color.orange));
        navRight.setOnClickListener(view -> startActivity(new Intent(LoginView.this,RegActivity.class)));
        findViewById(R.id.nav_left).setOnClickListener(view -> back());
		findViewById(R.id.forget).setOnClickListener(view -> forgetPassword());
		findViewById(R.id._login).setOnClickListener(view -> doLogin());
		findViewById(R.id.wxLogin).setOnClickListener(view -> wxLogin());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match, so a cancelled recovery leaves the field
		// untouched, and data is read only in that case.
		if(REQUEST_CODE_FORGET == requestCode && RESULT_OK == resultCode){
			String username = data.getStringExtra("username");
			TextView accname = (TextView)findViewById(R.id._username);
			accname.setText(username);
		}
	}

	/**
	 * 登录
	 */
	private void doLogin () {
		TextView passwordView = ((TextView)findViewById(R.id._password));
		// The username is lower-cased and trimmed, so " Admin " is sent as "admin", while the
		// password is only trimmed and keeps its case.
		String username = ((TextView)findViewById(R.id._username)).getText().toString().toLowerCase().trim();
		String password = passwordView.getText().toString().trim();

		if (StringTool.isEmpty(username)) {
			ToastDialog.show("帐号不能为空");
			return;
		}else if (StringTool.isEmpty(password)) {
			ToastDialog.show("密码不能为空");
			return;
		}
		
		LoadingDialog.show(this);

		LoginForm form = new LoginForm();
		form.setAccname(username);
		form.setPassword(password);
		AuthHandler.getInstance().loginCom(this,form,true);
	}
	
	/**
	 * 忘记密码
	 */
	private void forgetPassword () {
		Intent intent = new Intent(this, FindPasswordActivity.class);
		startActivityForResult(intent,REQUEST_CODE_FORGET);
	}

	/**
	 * 微信登录
	 */
	private void wxLogin () {
		WxUserInfo cacheUser = ZpUtils.getCacheWxUser(this);
		// A cached WeChat user skips the WeChat authorization request and logs in directly. The
		// callback passed to loginComByWechat shows a not-yet-bound message and opens
		// LoginAndBindWxActivity with that user as JSON and the company role id.
		if(cacheUser != null){
			LoadingDialog.show(this);
			AuthHandler.getInstance().loginComByWechat(this, cacheUser, () -> {
				ToastDialog.show("该微信号暂未绑定账号");
				Intent intent = new Intent(LoginView.this, LoginAndBindWxActivity.class);
				intent.putExtra("wxUser", JSON.toJSONString(cacheUser));
				intent.putExtra("roleId",RoleEnum.Com.id);
				startActivity(intent);
			});
		}else {
			if(!WXAPIUtil.isWXAppInstalled()){
				ToastDialog.show("您的设备未安装微信客户端");
			}else {
				// The state string is the company role id followed by ";login". A false return
				// from sendReq is reported as a failed call, and a true one leaves the screen as
				// it is.
				boolean flag = WXAPIUtil.sendReq("snsapi_userinfo",RoleEnum.Com.id + ";login");
				if(!flag){
					ToastDialog.show("微信登录调用失败");
				}
			}
		}
	}

	/**
	 * Links the startActivityForResult call in forgetPassword to the matching check in
	 * onActivityResult.
	 */
	private final int REQUEST_CODE_FORGET = 1001;
}
