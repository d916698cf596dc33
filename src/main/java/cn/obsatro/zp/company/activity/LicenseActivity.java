/*
 * Loads a company's business licence details for the comId intent extra and shows them, using the
 * status layout for the loading, empty and error states. dataTask runs once on creation and again
 * each time the error view is tapped. The network callback parses the response, then moves to the
 * UI thread before changing any view.
 */
package cn.obsatro.zp.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

//营业执照
public class LicenseActivity extends BaseActivity {
	private StatusLayout statusLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);
		
		ImageButton btnLeft = (ImageButton)this.findViewById(R.id.nav_left);
		btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					back();
				}
		});
		TextView nav_title = (TextView)this.findViewById(R.id.nav_title);
		nav_title.setText("营业执照");
		statusLayout = findViewById(R.id.statusLayout);
		// Tapping the error view repeats the request, which first resets the layout to loading.
		statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
			@Override
			public void onErrorClick() {
				dataTask();
			}
		});
		dataTask();
	}
	
	//企业营业执照信息
	private void dataTask(){
		statusLayout.showLoading();
		
		String url="https://app.jobsite.example/ap/license?comId="+getIntent().getStringExtra("comId");
		DeperatedNetUtils.builder().url(url).get(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(String value) {											
						final JSONObject jsonObject = JSON.parseObject(value);
						// A null or empty object shows the empty state and leaves the fields
						// untouched.
						if(jsonObject == null || jsonObject.isEmpty()){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									statusLayout.showEmpty();
								}
							});
							return;
						}
						// Each text field is filled from its own JSON key, with the value set as
						// JsonUtils returns it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {								
								String name=JsonUtils.getStringValue(jsonObject, "companyStr");
								((TextView)findViewById(R.id.name)).setText(name);
								
								String type=JsonUtils.getStringValue(jsonObject, "typeStr");
								((TextView)findViewById(R.id.type)).setText(type);
								
								String residence=JsonUtils.getStringValue(jsonObject, "residence");
								((TextView)findViewById(R.id.residence)).setText(residence);
								
								String legalPerson=JsonUtils.getStringValue(jsonObject, "legalPerson");
								((TextView)findViewById(R.id.legalPerson)).setText(legalPerson);

								String capital=JsonUtils.getStringValue(jsonObject, "capital");
								((TextView)findViewById(R.id.capital)).setText(capital);
								
								String establishDate=JsonUtils.getStringValue(jsonObject, "establishDate");
								((TextView)findViewById(R.id.establishDate)).setText(establishDate);
								
								String endDate=JsonUtils.getStringValue(jsonObject, "endDate");
								((TextView)findViewById(R.id.endDate)).setText(endDate);

								String code=JsonUtils.getStringValue(jsonObject, "code");
								((TextView)findViewById(R.id.code)).setText(code);
								
								String scope=JsonUtils.getStringValue(jsonObject, "scopeStr");
								((TextView)findViewById(R.id.scope)).setText(scope);

								// A suffix from a string resource is appended to the update value.
								String infoUpdate=JsonUtils.getStringValue(jsonObject, "infoUpdate");
								((TextView)findViewById(R.id.infoUpdate)).setText(infoUpdate+getResources().getString(R.string.zp_license_label_zhaizi));

								String pic=JsonUtils.getStringValue(jsonObject, "pic");
								// The image view is shown and loaded only when a picture address
								// is present; otherwise it is hidden.
								if (!StringUtils.isEmpty(pic)) {
									ImageView imageView=findViewById(R.id.pic);
									imageView.setVisibility(View.VISIBLE);
									JImage.with(LicenseActivity.this).load(pic).into(imageView);
								}else{
									((ImageView)findViewById(R.id.pic)).setVisibility(View.GONE);
								}
								// Hiding the status layout last reveals the content only after
								// every field has been filled.
								statusLayout.hide();
							}
						});	
						
					}
					@Override
					public void onFail() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Any request failure shows the error view, whose click handler
								// retries the request.
								statusLayout.showError();
							}
						});
					}
			});
	}
}
