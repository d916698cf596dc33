/*
 * Runs a registration screen where the user signs up with a mobile number and a verification code.
 * As a valid number is typed, checkUsernameTask asks the server whether it can be used, and
 * enables the get-code button only when the response code is 999. doGetCode builds a code locally
 * and posts it with the mobile number and a derived key. On success it stores both in param_code
 * and param_mobile and starts a 60-second countdown on handler. doSave validates the inputs and
 * compares the entered code with the stored one. saveTask then re-checks the number, and
 * passwordTask fetches a password value that is handed to RegInfoView together with the mobile
 * number.
 */
package cn.calvovik.per.view.manage.reg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.RegexUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyTool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RegMobileView extends Activity {
	/**
	 * Shared by every request: each caller reassigns it just before its network call, and each
	 * callback dismisses it on the UI thread.
	 */
	private ProgressDialog progressDialog;
	private EditText _mobile;
	private EditText _code;
	private EditText _passwd;
	private Button _getcode;
	private View mobile_tips;
	/**
	 * Code and mobile number from the last successful send. Empty means there is no usable code,
	 * so doSave refuses to continue. Both startGetCode and endGetCode clear them.
	 */
	private String param_code = "";
	private String param_mobile = "";

	/**
	 * Drives the resend countdown, and is emptied in onDestroy so no pending tick touches views
	 * afterwards.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_regmobile);

		JStatusBar.setStatusBar(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message, which stops a countdown that is
		// still running.
		handler.removeCallbacksAndMessages(null);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		ImageButton nav_left = (ImageButton) findViewById(R.id.nav_left);
		nav_left.setImageResource(R.drawable.icon_nav_back);
		nav_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView nav_title = (TextView) findViewById(R.id.nav_title);
		nav_title.setText("快速注册");
		Button nav_right = (Button) findViewById(R.id.nav_right);
		nav_right.setText("登录");
		nav_right.setTextColor(getResources().getColor(R.color.text_orange));
		nav_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		_mobile = (EditText) findViewById(R.id._mobile);
		_code = (EditText) findViewById(R.id._code);
		_passwd = (EditText) findViewById(R.id._passwd);
		_getcode = (Button) findViewById(R.id._getcode);
		Button _save = (Button) findViewById(R.id._save);
		mobile_tips = findViewById(R.id.mobile_tips);

		_mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Hides the "number taken" hint on every edit so that a verdict for an earlier
				// number does not linger.
				mobile_tips.setVisibility(View.GONE);
				String mobile = s.toString().trim();
				// Runs on every text change, so each edit that forms a valid number starts a new
				// check behind a blocking, non-cancelable dialog (last argument false).
				if (mobile.isEmpty() || !RegexUtils.isMobile(mobile)) {
					_getcode.setEnabled(false);
					_getcode.setTextColor(getResources().getColor(R.color.text_gray));
				} else {
					progressDialog = ProgressDialog.show(RegMobileView.this, null, "数据处理中...", true, false);
					checkUsernameTask(mobile);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
		_getcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doGetCode();
			}
		});

		Button _findPasswd = (Button) findViewById(R.id._findPasswd);
		_findPasswd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegMobileView.this, MobileFindPasswdView.class);
				// Passes the current field text, which may be empty, to prefill the
				// password-recovery screen.
				intent.putExtra("param_mobile", _mobile.getText().toString().trim());
				startActivity(intent);
			}
		});
		View ungetSms = findViewById(R.id.ungetSms);
		ungetSms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ungetSms();
			}
		});
	}

	private void doSave() {
		String mobile = _mobile.getText().toString().trim();
		String code = _code.getText().toString().trim();
		String passwd = _passwd.getText().toString().trim();
		// Checks run in a fixed order and only the first failure is shown as a toast.
		if (mobile.isEmpty()) {
			ToastDialog.show("手机号不能为空");
			return;
		}
		if (!RegexUtils.isMobile(mobile)) {
			ToastDialog.show("手机号格式不正确");
			return;
		}
		if (code.isEmpty()) {
			ToastDialog.show("验证码不能为空");
			return;
		}
		if (passwd.isEmpty()) {
			ToastDialog.show("密码不能为空");
			return;
		}
		if (!MyTool.checkPasswd(passwd)) {
			ToastDialog.show("密码格式不正确");
			return;
		}
		// Both fields are empty when no send has succeeded or the countdown has ended, because
		// endGetCode clears them. A code is therefore only accepted within about 60 seconds of
		// being sent.
		if (param_mobile.isEmpty() || param_code.isEmpty()) {
			ToastDialog.show("请重新获取验证码");
			return;
		}
		// This is an exact string match on the trimmed input against the locally generated code.
		if (!param_code.equals(code)) {
			ToastDialog.show("验证码错误");
			return;
		}
		progressDialog = ProgressDialog.show(this, null, "数据处理中...", true, false);
		saveTask();
	}

	// 再次校验收到验证码的手机号是否可用
	private void saveTask() {
		// Uses param_mobile rather than the field text. The field is disabled during the
		// countdown, so both hold the same number.
		String url = "https://app.regsite.example/manage/checkUsername?str1=" + param_mobile;
		DeperatedNetUtils.builder().url(url) //
				.get(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						RegMobileView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								com.alibaba.fastjson.JSONObject o = JSON.parseObject(value);
								int code = JsonUtils.getIntValue(o, "code");
								// Only 999 moves on. The dialog stays open because passwordTask
								// dismisses it when it completes.
								if (code == 999) {
									passwordTask();
									return;
								}
								progressDialog.dismiss();
								ToastDialog.show("该手机号已经被使用了");
							}
						});
					}

					@Override
					public void onFail() {
						RegMobileView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								ToastDialog.show("网络连接失败");
							}
						});
					}
				});
	}

	private void passwordTask() {
		// The trimmed password is URI-encoded because it travels as a query parameter.
		String url = "https://www.jobsite.example/json/getpassword.asp?password="
				+ Uri.encode(_passwd.getText().toString().trim());
		DeperatedNetUtils.builder().url(url) //
				.get(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						RegMobileView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								// Expects a JSON array and reads the "Password" field of its first
								// element. A null or empty value is reported as a network failure.
								JSONArray array = JSON.parseArray(value);
								JSONObject object = array.getJSONObject(0);
								String passwd = object.getString("Password");
								if (passwd == null || passwd.equals("")) {
									ToastDialog.show("网络连接失败");
									return;
								}
								Intent intent = new Intent(RegMobileView.this, RegInfoView.class);
								intent.putExtra("param_mobile", param_mobile);
								// The value forwarded is the one returned by the server, not the
								// text the user typed.
								intent.putExtra("param_passwd", passwd);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onFail() {
						RegMobileView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								ToastDialog.show("网络连接失败");
							}
						});
					}
				});
	}

	private void checkUsernameTask(final String mobile) {
		String url = "https://app.regsite.example/manage/checkUsername?str1=" + mobile;
		DeperatedNetUtils.builder().url(url) //
				.get(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						RegMobileView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								com.alibaba.fastjson.JSONObject o = JSON.parseObject(value);
								int code = JsonUtils.getIntValue(o, "code");
								// A result of 999 enables the button. Any other code shows the
								// hint and leaves the button state as it is.
								if (code == 999) {
									_getcode.setEnabled(true);
									_getcode.setTextColor(getResources().getColor(R.color.text_orange));
								} else {
									mobile_tips.setVisibility(View.VISIBLE);
								}
							}
						});
					}

					@Override
					public void onFail() {
						RegMobileView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								ToastDialog.show("网络连接失败");
							}
						});
					}
				});
	}

	private void doGetCode() {
		// startGetCode runs before the request, so the button is disabled and old values are
		// cleared before a second tap can happen.
		progressDialog = ProgressDialog.show(this, null, "数据处理中...", true, false);
		startGetCode();
		codeTask();
	}

	private void codeTask() {
		// The code is created here, not by the server, and is sent along with a key computed from
		// the code and the mobile number.
		final String code = MyTool.generateSMSCode();
		final String mobile = _mobile.getText().toString().trim();
		final String key = MyTool.generateKey(code, mobile);
		DeperatedNetUtils.builder().url("https://sys.regsite.example/api/sms4JX").add("type", 1).add("code", code)
				.add("mobile", mobile).add("key", key).post(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						RegMobileView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								com.alibaba.fastjson.JSONObject o = JSON.parseObject(value);
								// This local int shadows the callback's String parameter of the
								// same name inside run().
								int value = JsonUtils.getIntValue(o, "code");
								if (value == 999) {
									ToastDialog.show("验证码已发送");
									param_code = code;
									param_mobile = mobile;
									// The first tick runs after 1 second and decrements 60 to 59,
									// showing "(59)". The tick at 59 seconds shows "(1)", and the
									// tick at 60 seconds reaches 0 and calls endGetCode.
									handler.postDelayed(new Runnable() {
										int timeout = 60;

										@Override
										public void run() {
											if (--timeout > 0) {
												String s = "(" + timeout + ")重新获取";
												_getcode.setText(s);
												handler.postDelayed(this, 1000);
											} else {
												endGetCode();
											}
										}
									}, 1000);
								} else {
									endGetCode();
									// Includes the server's response code in the failure toast.
									ToastDialog.show("发送失败(" + value + ")");
								}
							}
						});
					}

					@Override
					public void onFail() {
						RegMobileView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								endGetCode();
								ToastDialog.show("网络连接失败");
							}
						});
					}
				});
	}

	private void startGetCode() {
		param_code = "";
		param_mobile = "";
		_getcode.setEnabled(false);
		_getcode.setTextColor(getResources().getColor(R.color.text_gray));
		// Locks the number field so the number cannot change between sending and saving.
		_mobile.setEnabled(false);
	}

	private void endGetCode() {
		// Clearing these here is what makes a code unusable once the countdown ends or a send
		// fails.
		param_code = "";
		param_mobile = "";
		_getcode.setText("获取验证码");
		_getcode.setEnabled(true);
		_getcode.setTextColor(getResources().getColor(R.color.text_orange));
		_mobile.setEnabled(true);
	}

	private void ungetSms() {
		// Dials a support number taken from a string resource in another package.
		String phone = getString(cn.jx.zp.data.R.string.kf_phone_with_zone);
		AndroidUtils.dial(phone);
	}
}
