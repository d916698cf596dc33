/*
 * Shows three public-or-private choices (resume, head photo, name) for the record whose id comes
 * in the launching intent, loads their current values from the server, and submits changed values
 * back. onCreate binds the views, then calls dataTask, which posts token, uuid and id and checks
 * one button in each group from the reply. The save button runs saveTask, which reads the three
 * groups, posts them with the same identifiers, shows the server message and leaves the screen
 * only on success. Both requests parse the reply inside the callback and make all view changes
 * through runOnUiThread.
 */
package cn.calvovik.per.vipcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PrivacyActivity extends BaseActivity {
	private StatusLayout statusLayout;
	private RadioGroup resumeGroup;
	private RadioGroup headGroup;
	private RadioGroup nameGroup;
	/**
	 * Record id sent unchanged with both the load and the save request.
	 */
	private int id;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.per_privacy);

		// Falls back to 0 when the intent carries no "id" extra.
		id = getIntent().getIntExtra("id", 0);
		
		((TextView) findViewById(R.id.nav_title)).setText("隐私");
		findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		statusLayout = findViewById(R.id.statusLayout);
		// The error state's retry repeats the whole load.
		statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
			@Override
			public void onErrorClick() {
				dataTask();
			}
		});
		
		resumeGroup = findViewById(R.id.resumeGroup);
		headGroup = findViewById(R.id.headGroup);
		nameGroup = findViewById(R.id.nameGroup);
		
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTask();
			}
		});
		
		// Runs last, after the three groups are found, because the success callback writes to
		// them.
		dataTask();
	}
	
	private void dataTask() {
		// The loading state covers the form until hide, showEmpty or showError replaces it.
		statusLayout.showLoading();
		final Account_M accountM = ZpUtils.getPerAccount(this);
		NetUtils.builder()
				.url("https://api.example/app/editPrivacy")
				.add("token", accountM.getToken())
				.add("uuid", ZpUtils.getUuid(this))
				.add("id", id)
				.post(new NetUtils.CallBack() {
					@Override
					public void onSuccess(String result) {
						final JSONObject json = JSON.parseObject(result);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int code = JsonUtils.getIntValue(json, "code");
								// 999 is the only code treated as success; any other code shows
								// the server "msg" as the empty state and leaves the groups
								// untouched.
								if (code != 999) {
									String msg = JsonUtils.getStringValue(json, "msg");
									statusLayout.showEmpty(msg);
									return;
								}
								
								JSONObject privacy = json.getJSONObject("privacy");
								boolean resumeKeep = JsonUtils.getBooleanValue(privacy, "resumeKeep");
								boolean faceKeep = JsonUtils.getBooleanValue(privacy, "faceKeep");
								boolean nameKeep = JsonUtils.getBooleanValue(privacy, "nameKeep");

								// True checks the private button and false the public one, so
								// after a successful load each group has one button checked.
								if (resumeKeep) {
									resumeGroup.check(R.id.resumePrivate);
								}
								else {
									resumeGroup.check(R.id.resumePublic);
								}
								
								if (faceKeep) {
									headGroup.check(R.id.headPrivate);
								}
								else {
									headGroup.check(R.id.headPublic);
								}

								if (nameKeep) {
									nameGroup.check(R.id.namePrivate);
								}
								else {
									nameGroup.check(R.id.namePublic);
								}
								
								// Form is revealed only after all three groups hold server values.
								statusLayout.hide();
							}
						});
					}
					
					@Override
					public void onFail() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								statusLayout.showError();
							}
						});
					}
				});
	}
	
	private void saveTask() {
		statusLayout.showProgress();
		// A flag is true only when its private button is checked; if a group has nothing checked,
		// getCheckedRadioButtonId returns -1 and the flag goes out as false.
		final boolean resumeKeep = resumeGroup.getCheckedRadioButtonId() == R.id.resumePrivate;
		final boolean faceKeep = headGroup.getCheckedRadioButtonId() == R.id.headPrivate;
		final boolean nameKeep = nameGroup.getCheckedRadioButtonId() == R.id.namePrivate;

		Account_M accountM = ZpUtils.getPerAccount(this);
		NetUtils.builder()
				.url("https://api.example/app/submitPrivacy")
				.add("token", accountM.getToken())
				.add("uuid", ZpUtils.getUuid(this))
				.add("id", id)
				.add("nameKeep", nameKeep)
				.add("resumeKeep", resumeKeep)
				.add("faceKeep", faceKeep)
				.post(new NetUtils.CallBack() {
					@Override
					public void onSuccess(String result) {
						final JSONObject json = JSON.parseObject(result);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Progress is cleared before the code is read, so a rejected save
								// leaves the form usable for another try.
								statusLayout.hide();
								int code = JsonUtils.getIntValue(json, "code");
								String msg = JsonUtils.getStringValue(json, "msg");
								AndroidUtils.showMsg(msg);
								// Only code 999 closes the screen; on any other code the user
								// keeps their choices and sees the server message.
								if (code == 999) {
									back();
								}
							}
						});
					}

					@Override
					public void onFail() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								statusLayout.hide();
								// No reply at all, so the screen stays open with the current
								// choices.
								AndroidUtils.showMsg("网络连接失败，请重试");
							}
						});
					}
				});
	}
}
