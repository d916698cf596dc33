/*
 * Edits one education entry of a résumé. On create it reads the entry id from the intent, builds
 * the form and loads the saved values with a GET. The education level is picked on a separate list
 * screen whose result sets eduId and the visible label. Saving checks the four fields, posts them
 * with the user's token, and on code 999 hands the form values back to the caller and closes. Any
 * network failure shows a confirm dialog that offers either a retry or leaving the screen.
 */
package cn.calvovik.per.view.manage.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.option.EdusActivity;
import cn.calvovik.per.utils.JXConstant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class EduEditView extends Activity {

	private View _loading;
	private EditText _school, _byear,_major;
	private TextView _edu;
	
	/**
	 * id is the entry being edited, taken from the "id" extra (0 when absent) and sent with both
	 * the load and the save; eduId is the selected level id, written by the load response or by
	 * the picker result and posted as int3.
	 */
	private int id, eduId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Read before super.onCreate; it only has to be set before initView, which starts the load
		// that uses it.
		id = getIntent().getIntExtra("id", 0);
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_eduedit);
		
		JStatusBar.setStatusBar(this);
		
		initView();
	}
	
	private void initView() {
		findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
		ImageButton btn_back = (ImageButton) findViewById(R.id.nav_left);
		btn_back.setImageResource(R.drawable.icon_nav_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		((TextView) findViewById(R.id.nav_title)).setText("教育培训");
		
		_loading = findViewById(R.id._loading);
		_school = (EditText) findViewById(R.id._school);
		_edu = (TextView) findViewById(R.id._edu);
		_byear = (EditText) findViewById(R.id._byear);
		_major = (EditText) findViewById(R.id._major);
		//点击学历，选择学历
		findViewById(R.id.edu_view).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(EduEditView.this, EdusActivity.class);
				intent.putExtra(JXConstant.PARAM, "最高学历");
				intent.putExtra(JXConstant.INTENT_BACK, "EduEditView");
				startActivityForResult(intent, 1001);
			}
		});
		// 点击保存
		findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				doSave();
			}
		});
		
		// Runs after every widget is bound, because its callback writes straight into them.
		dataTask();
	}
	
	/**
	 * 保存
	 */
	private void doSave() {
		String _school1 = _school.getText().toString().trim();
		String _byear1 = _byear.getText().toString().trim();
		String _major1  = _major.getText().toString().trim();
		
		// 判断
		if (TextUtils.isEmpty(_school1)) {
			ToastDialog.show("毕业院校不能为空");
			return ;
		}
		// The picker result stores -1 when its extra is missing, and that value is rejected here.
		if (eduId < 0) {
			ToastDialog.show("最高学历不能为空");
			return ;
		}
		if (TextUtils.isEmpty(_byear1)) {
			ToastDialog.show("毕业时间不能为空");
			return ;
		}
		if (TextUtils.isEmpty(_major1)) {
			ToastDialog.show("所学专业不能为空");
			return ;
		}
		
		// Stays visible until one of the save callbacks hides it.
		_loading.setVisibility(View.VISIBLE);
		saveTask(_school1, _byear1, _major1);
	}
	
	/**
	 * 保存
	 */
	private void saveTask(String _school1, String _byear1, String _major1) {
		
		Login_PerUser perUser = SecurityUtil.getPerUser();
		
		// Fields go under generic keys: str1 is the school, int3 the level id, str2 the graduation
		// year and str3 the major.
		DeperatedNetUtils.builder()
		.url("https://app.jobsite.example/manage/eduEdit190122")
		.add("token", perUser.getToken())
		.add("uuid", ZpUtils.getUuid())
		.add("id", id)
		.add("str1", _school1)
		.add("int3", eduId)
		.add("str2", _byear1)
		.add("str3", _major1)
		.post(new DeperatedNetUtils.CallBack() {
			@Override
			public void onSuccess(final String value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_loading.setVisibility(View.GONE);
						
						JSONObject jo = JSON.parseObject(value);
						int code = JsonUtils.getIntValue(jo, "code");
						String msg = JsonUtils.getStringValue(jo, "msg");
						
						ToastDialog.show(msg);
						// Only 999 counts as success, while the server message is toasted for
						// every code; the result extras are re-read from the widgets, so the
						// caller gets the level label from _edu, not eduId.
						if (code == 999) {
							Intent intent = new Intent();
							intent.putExtra("school", _school.getText().toString().trim());
							intent.putExtra("edu", _edu.getText().toString().trim());
							intent.putExtra("byear", _byear.getText().toString().trim());
							intent.putExtra("major", _major.getText().toString().trim());
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
			}
			
			@Override
			public void onFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_loading.setVisibility(View.GONE);
						ToastDialog.show("网络连接失败");
						// Retry calls doSave again, which re-checks the current field values and
						// shows the loading view before posting.
						JDialog.confirm(EduEditView.this)
						.msg("网络连接失败")
						.positive("重试")
						.negative("返回")
						.onPositive(() -> doSave())
						.onNegative(() -> finish())
						.show();
					}
				});
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void dataTask() {
		
		// The entry id is passed as the int1 query parameter.
		String url = "https://app.jobsite.example/manage/resumeEdit190122?int1=" + id;
		
		DeperatedNetUtils.builder()
		.url(url)
		.get(new DeperatedNetUtils.CallBack() {
			@Override
			public void onSuccess(final String value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_loading.setVisibility(View.GONE);
						
						JSONObject jo = JSON.parseObject(value);
						String school = JsonUtils.getStringValue(jo, "school");
						String edu = JsonUtils.getStringValue(jo, "edu");
						int eduId1 = JsonUtils.getIntValue(jo, "eduId");
						String byear = JsonUtils.getStringValue(jo, "byear");
						String major = JsonUtils.getStringValue(jo, "major");

						_school.setText(school);
						_edu.setText(edu);
						_byear.setText(byear);
						_major.setText(major);
						
						// Assigned after the texts are set, so a level picked before the load
						// finishes is replaced by the loaded one.
						eduId = eduId1;
					}
				});
			}
			
			@Override
			public void onFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_loading.setVisibility(View.GONE);
						ToastDialog.show("网络连接失败");
						doRetry();
					}
				});
			}
		});
	}
	
	/**
	 * 请求失败，重试
	 */
	private void doRetry() {
		JDialog.confirm(this)
		.msg("网络连接失败")
		.positive("重试")
		.negative("返回")
		.onPositive(() -> {
			// Shown again because onFail hid it before this dialog opened.
			_loading.setVisibility(View.VISIBLE);
			dataTask();
		})
		.onNegative(() -> finish())
		.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			// Assigned before the check, so a result without a valid id still replaces the
			// previous selection while the label keeps its old text, and doSave will then refuse
			// to save.
			eduId = intent.getIntExtra(JXConstant.PARAM1, -1);
            String eduStr = intent.getStringExtra(JXConstant.PARAM2);
            if (eduId > -1 && !TextUtils.isEmpty(eduStr)) {
            	_edu.setText(eduStr);
            }
		}
	}
}
