/*
 * Edits the company address, starting from the "address" intent extra. Saving posts the trimmed
 * text to infoEdit with tp 4 and the cached credentials. A 999 result code returns the new address
 * to the caller as RESULT_OK and closes the screen, while any other code or a network failure
 * leaves it open. showLoading and showSuccess toggle the loading and fail views, and the fail view
 * stays hidden on every path here.
 */
package cn.calvovik.com.view.user.info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class InfoAddressView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_info_address);
		
		initView();
	}
	
	/**
	 * 初始化
	 */
	private void initView () {
		findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
		findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		((TextView)findViewById(R.id.nav_title)).setText("公司地址");
		
		_loading = findViewById(R.id._loading);
		_fail = findViewById(R.id._fail);
		
		address = getIntent().getStringExtra("address");
		((EditText)findViewById(R.id._address)).setText(address);
		
		// The address is filled in synchronously, so the loading view is hidden straight away.
		showSuccess();
		
		findViewById(R.id.nav_save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveTask();
			}
		});
		
	}
	
	/**
	 * 执行保存
	 */
	private void saveTask () {
		// The field is overwritten before the request, so the success callback returns exactly the
		// text that was sent.
		address = ((EditText)findViewById(R.id._address)).getText().toString().trim();
		if (StringTool.isEmpty(address)) {
			ToastDialog.show("地址不能为空");
			return;
		}
		
		showLoading();

		Login_ComUser model = SecurityUtil.getComUser();

		DeperatedNetUtils.builder().url("https://app.recruit.example/com/infoEdit")
				.add("username",model.getUsername())
				.add("password",model.getPassword())
				.add("str",address)
				.add("tp","4")
				.post(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(String json) {
						InfoAddressView.this.runOnUiThread(() -> {
							showSuccess();
							JSONObject object = JSON.parseObject(json);
							int code = JsonUtils.getIntValue(object,"resultCode");
							// The server message is shown for every response, whether or not it
							// succeeded.
							ToastDialog.show(JsonUtils.getStringValue(object,"resultMsg"));
							if(code == 999){

								// 将修改内容到返回
								Intent data = new Intent();
								data.putExtra("address", address);
								setResult(RESULT_OK, data);
								finish();
							}
						});
					}
					@Override
					public void onFail() {
						InfoAddressView.this.runOnUiThread(() -> {
							// Hides the loading view and keeps the edited text so the user can try
							// again.
							showSuccess();
							ToastDialog.show("网络连接失败");
						});
					}
				});
	}
	
	void showLoading () {
		_loading.setVisibility(View.VISIBLE);
		_fail.setVisibility(View.GONE);
	}
	
	void showSuccess () {
		_loading.setVisibility(View.GONE);
		_fail.setVisibility(View.GONE);
	}
	
	private View _loading;
	private View _fail;
	private String address;
}
