/*
 * Loads and edits the user's self-appraisal text. onCreate starts appraiseTask, a GET keyed by
 * perId; its reply fills the appraise field and swaps the loading layout for the content layout.
 * On failure it shows fail and retry views, and retry restores the loading view and requests
 * again. save trims and checks the field, shows a progress dialog and calls saveTask, which posts
 * username, password, perId and the text. A result of 0 shows a success toast and closes the
 * screen, while any other result or a network failure shows a toast and keeps the text for another
 * try.
 */
package cn.calvovik.per.vipcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.JXConstant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ResumeAppraiseActivity extends Activity {
	/**
	 * Holds the latest loaded or trimmed text; saveTask posts this field, so save must set it
	 * first.
	 */
	private String appraise;
	/**
	 * Created only in save and dismissed by saveTask's callbacks; onDestroy checks for null
	 * because save may never have run.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resume_appraise);
		
		JStatusBar.setStatusBar(this);
		appraiseTask();//获取自我评价数据任务
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing when the activity is destroyed mid-save, so its window
		// is not leaked.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	public void goBack(View view) {
		finish();
	}
	
	/**
	 * Resets the three load views to their initial loading state before requesting again.
	 */
	public void retry(View view) {
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
		findViewById(R.id.loadfail).setVisibility(View.GONE);
		findViewById(R.id.loadretry).setVisibility(View.GONE);
		appraiseTask();
	}
	
	public void save(View view) {
		appraise = ((TextView) findViewById(R.id.appraise)).getText().toString().trim();
		// The check runs after trimming, so whitespace-only text is also rejected.
		if (appraise.isEmpty()) {
			ToastDialog.show("自我评价不能为空");
			return;
		}
		
		// Indeterminate and not cancelable, so the user cannot dismiss it while the save is
		// running.
		progressDialog = ProgressDialog.show(this, null, "保存中...", true, false);
		saveTask();//保存自我评价数据任务
	}
	
	/**
	 * 获取自我评价数据任务
	 */
	private void appraiseTask() {
		String url = "https://api.jobsite.example/?perId=" + SecurityUtil.getPerUser().getUserId();

		DeperatedNetUtils.builder()
				.url(url)
				.get(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						ResumeAppraiseActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success hides the whole layout_load block, not just the loading
								// view.
								findViewById(R.id.layout_load).setVisibility(View.GONE);
								findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
								JSONObject object = JSON.parseObject(value);
								appraise = JsonUtils.getStringValue(object, "appraise");
								((TextView) findViewById(R.id.appraise)).setText(appraise);
							}
						});
					}

					@Override
					public void onFail() {
						// 数据获取失败，显示失败提示和重试按钮
						ResumeAppraiseActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								findViewById(R.id.loading).setVisibility(View.GONE);
								findViewById(R.id.loadfail).setVisibility(View.VISIBLE);
								findViewById(R.id.loadretry).setVisibility(View.VISIBLE);
							}
						});
					}
				});
	}
	
	/**
	 * 保存自我评价数据任务
	 */
	private void saveTask() {
		Login_PerUser perUser = SecurityUtil.getPerUser();
		String username = perUser.getUsername();
		String password = perUser.getPassword();
		String cid = perUser.getUserId();


		DeperatedNetUtils.builder()
				.url("https://api.jobsite.example/resume/saveAppraise")
				.add("username", username)
				.add("password", password)
				.add("perId", cid)
				.add("appraise", appraise)
				.post(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						ResumeAppraiseActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								JSONObject jsonObject = JSON.parseObject(value);
								int result = JsonUtils.getIntValue(jsonObject, "result");
								
								// Only 0 counts as success; any other value keeps the screen open
								// for another try.
								if (result == 0) {
									ToastDialog.show(JXConstant.APPRAISE_RESULT_0);
									finish();//自我评价修改成功，结束当前页
								} else {	
									//如果修改自我评价不成功，则提示失败，重新修改
									ToastDialog.show(JXConstant.APPRAISE_RESULT_1);
								}
							}   
						});
					}

					@Override
					public void onFail() {
						// 保存请求失败，提示网络连接失败
						ResumeAppraiseActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								ToastDialog.show(JXConstant.NET_CONNECTION_FAIL);
							}
						});
					}
				});
	}
}
