/*
 * Changes the signed-in user's mobile number through three gates: a captcha drawn on the device,
 * an availability check fired as a valid number is typed, and an SMS code. startGetCode generates
 * the SMS code locally and records it with the number in xcode and mobile, and xcodeTask sends
 * both to the SMS service. doSave compares the typed code with that stored value and only then
 * posts the number with the stored username and password. On success the user is logged out and
 * the app restarts at the main tab. A Handler drives the 60-second resend countdown and is cleared
 * in onDestroy.
 */
package cn.calvovik.per.view.manage.resume;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.front.MainTab;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.util.CaptchaTool;
import cn.calvovik.global.util.JTool;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyTool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ModifyMobileView extends Activity {
	
	/********** 变量 *********/
	private Button xcode_get;
	private EditText _mobile, _vcode, _xcode;
	
	private CaptchaTool captchaTool;
	/**
	 * Holds the text of the captcha now shown; typed input is upper-cased before it is compared
	 * with this.
	 */
	private String vcode; // 合法验证码
	
	/**
	 * Both are fixed when an SMS is requested, and doSave submits these, not whatever the fields
	 * hold later.
	 */
	private String mobile, xcode;
	
	private ProgressDialog progressDialog;
	
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_modifymobile);
		
		JStatusBar.setStatusBar(this);
		
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so none of them touches the button after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// back
		((TextView) findViewById(R.id.nav_title)).setText("更改手机号码");
		findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		xcode_get = (Button) findViewById(R.id.xcode_get);
		_mobile = (EditText) findViewById(R.id._mobile);
		_vcode = (EditText) findViewById(R.id._vcode);
		_xcode = (EditText) findViewById(R.id._xcode);
		
		// 图形验证码
		captchaTool = CaptchaTool.getInstance();
		Bitmap bm = captchaTool.createBitmap();
		vcode = captchaTool.getCode();
		((ImageView) findViewById(R.id.vcode_img)).setImageBitmap(bm);
		findViewById(R.id.vcode_refresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Bitmap bm = captchaTool.createBitmap();
				vcode = captchaTool.getCode();
				((ImageView) findViewById(R.id.vcode_img)).setImageBitmap(bm);
			}
		});
		
		// 手机号相关
		_mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Every edit that forms a valid number starts a network check; an empty or
				// malformed number just disables the SMS button.
				String mobile = arg0.toString().trim();
				if (TextUtils.isEmpty(mobile) || !RegexUtils.isMobile(mobile)) {
					enableGetXcode(false);
					return ;
				}
				
				checkMobile(mobile);
			}
		});
		
		// 获取短信验证码
		findViewById(R.id.xcode_get).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String vcode2 = _vcode.getText().toString().trim().toUpperCase();
				if (TextUtils.isEmpty(vcode2)) {
					ToastDialog.show("请输入图形验证码");
					return ;
				}
				if (!vcode2.equals(vcode)) {
					ToastDialog.show("图形验证码不正确");
					return ;
				}
				
				xcodeTask();
			}
		});
		
		// 保存
		findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				doSave();
			}
		});
	}

	/**
	 * 保存
	 */
	private void doSave() {
		String mobile2 = _mobile.getText().toString().trim();
		String vcode2 = _vcode.getText().toString().trim().toUpperCase();
		String xcode2 = _xcode.getText().toString().trim();
		
		if (TextUtils.isEmpty(mobile2)) {
			ToastDialog.show("请输入手机号码");
			return ;
		}
		if (!RegexUtils.isMobile(mobile2)) {
			ToastDialog.show("手机号码格式不正确");
			return ;
		}
		
		if (TextUtils.isEmpty(vcode2)) {
			ToastDialog.show("请输入图形验证码");
			return ;
		}
		// A wrong captcha draws a new one, so each failed save needs the new image read again.
		if (!vcode2.equals(vcode)) {
			Bitmap bm = captchaTool.createBitmap();
			vcode = captchaTool.getCode();
			((ImageView) findViewById(R.id.vcode_img)).setImageBitmap(bm);
			
			ToastDialog.show("图形验证码不正确");
			return ;
		}
		
		// Requires the number in the field to be the one the SMS was sent to; typing a different
		// number afterwards means requesting a new code.
		if (!mobile2.equals(mobile)) {
			ToastDialog.show("请获取短信验证码");
			return ;
		}
		if (TextUtils.isEmpty(xcode2)) {
			ToastDialog.show("请输入短信验证码");
			return ;
		}
		if (!xcode2.equals(xcode)) {
			ToastDialog.show("短信验证码不正确");
			return ;
		}
		
		Login_PerUser perUser = SecurityUtil.getPerUser();
		String username = perUser.getUsername();
		String password = perUser.getPassword();
		
		// The stored mobile and xcode sent here equal the field values just checked.
		DeperatedNetUtils.builder()
		.url("https://app.jobsite.example/manage/saveMobile")
		.add("username", username)
		.add("password", password)
		.add("mobile", mobile)
		.add("xcode", xcode)
		.post(new DeperatedNetUtils.CallBack() {
			@Override
			public void onSuccess(final String value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject jo = JSON.parseObject(value);
						int code = JsonUtils.getIntValue(jo, "code");
						String msg = JsonUtils.getStringValue(jo, "msg");
						
						ToastDialog.show(msg);
						// 999 means success; the server message has already been shown whatever
						// the code.
						if (code == 999) { 
							// 更改成功，要重新登陆
							AuthUtil.logoutPerUser();
							
							Intent intent = new Intent(ModifyMobileView.this, MainTab.class);
							// CLEAR_TASK together with NEW_TASK discards the existing activity
							// stack, so the logged-out user starts fresh at MainTab.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				});
			}
			@Override
			public void onFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastDialog.show("网络连接失败");
					}
				});
			}
		});
	}

	/**
	 * 获取短信验证码
	 */
	private void xcodeTask() {
		// Called first so that xcode and mobile are set before the key is derived from them.
		startGetCode();
		
		String key = MyTool.generateKey(xcode, mobile);
		DeperatedNetUtils.builder()
		.url("https://sys.jobsite.example/api/sms4JX")
		.add("type", "3")
		.add("mobile", mobile)
		.add("code", xcode)
		.add("key", key)
		.post(new DeperatedNetUtils.CallBack() {
			@Override
			public void onSuccess(final String value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject jo = JSON.parseObject(value);
						int code = JsonUtils.getIntValue(jo, "code");
						String msg = JsonUtils.getStringValue(jo, "msg");
						
						// 提示信息
						if (code != 999) {
							ToastDialog.show(msg);
							endGetCode();
							return ;
						}
						
						// Countdown example: the first tick after 1 s takes timeout to 59 and
						// shows "(59)重新获取"; ticks repeat every second until the 60th, where
						// timeout hits 0 and endGetCode re-enables the button.
						handler.postDelayed(new Runnable() {
							int timeout = 60;
							
							@Override
							public void run() {
								timeout --;
								if (timeout > 0) {
									String str = "(" + timeout + ")重新获取";
									xcode_get.setText(str);
									handler.postDelayed(this, 1000);
								} else {
									endGetCode();
								}
							}
						}, 1000);
					}
				});
			}
			@Override
			public void onFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						endGetCode();
						ToastDialog.show("获取验证码失败，请重试");
					}
				});
			}
		});
	}

	/** 检查手机号是否被注册 */
	private void checkMobile(String mobile) {
		// Not cancelable; both callbacks dismiss it.
		progressDialog = ProgressDialog.show(this, null, "数据处理中...", true, false);
		
		String url = "https://app.jobsite.example/manage/checkMobileAvailable?mobile=" + mobile;
		DeperatedNetUtils.builder().url(url).get(new DeperatedNetUtils.CallBack() {
			@Override
			public void onSuccess(String value) {
				// The whole body is read as one integer, and only 102 enables the SMS button.
				final int result = StringTool.string2Int(value);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						if(result == 102) {
							enableGetXcode(true);
						} else {
							enableGetXcode(false);
							ToastDialog.show("该手机号已存在");
						}
					}
				});
			}
			
			@Override
			public void onFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						// On a network failure the button is enabled anyway, so a failed check
						// does not block the user.
						enableGetXcode(true);
					}
				});
			}
		});
	}
	
	/** 设置获取短信验证码，是否可用 */
	private void enableGetXcode(boolean enabled) {
		Button xcode_get = (Button) findViewById(R.id.xcode_get);
		if (enabled) {
			xcode_get.setEnabled(true);
			xcode_get.setTextColor(Color.parseColor("#42beff"));
		} else {
			xcode_get.setEnabled(false);
			xcode_get.setTextColor(Color.parseColor("#aaaaaa"));
		}
	}
	
	/**
	 * 开始获取验证码
	 */
	private void startGetCode() {
		// A new code is made for each request, so a code from an earlier SMS no longer matches in
		// doSave.
		xcode = JTool.generateSMSCode();
		mobile = _mobile.getText().toString().trim();
		
		xcode_get.setEnabled(false);
		xcode_get.setTextColor(Color.parseColor("#aaaaaa"));
		
		// The number stays locked until endGetCode, so it cannot drift from the number the SMS was
		// sent to.
		_mobile.setEnabled(false);
	}
	
	/**
	 * 结束获取验证码
	 */
	private void endGetCode() {
		xcode_get.setText("获取验证码");
		xcode_get.setEnabled(true);
		xcode_get.setTextColor(Color.parseColor("#42beff"));
		
		_mobile.setEnabled(true);
	}
}
