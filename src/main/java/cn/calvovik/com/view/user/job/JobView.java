/*
 * Shows the detail page of one job whose id comes from the "jobId" intent extra. dataTask posts
 * the account name, password and id, then fills the text fields from the returned "job" object. It
 * also stores jobStatusId and builds shareMap, the two pieces of state that the click handlers
 * read later. The status button, share and delete each post their own request after a confirmation
 * dialog. A result code of 999 sets RESULT_OK and closes the page. Editing opens JobEditView with
 * request code 1001, and a RESULT_OK coming back from it reloads the data.
 */
package cn.calvovik.com.view.user.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belraria.library.ZJConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import static android.text.TextUtils.isEmpty;
import static cn.jalvozo.androidkit.utils.AndroidUtils.showMsg;
import static cn.jalvozo.androidkit.utils.JsonUtils.getBooleanValue;
import static cn.jalvozo.androidkit.utils.JsonUtils.getIntValue;
import static cn.jalvozo.androidkit.utils.JsonUtils.getStringValue;
import static cn.obsatro.zp.common.util.ZpUtils.getComAccount;
import static cn.obsatro.zp.common.util.ZpUtils.showMap;

/**
 * 职位 详情页
 */
public class JobView extends BaseActivity {
	private StatusLayout statusLayout;
	private Button _lineJob;
	private TextView _job;
	private TextView _salary;
	private TextView _time;
	private TextView _hits;
	private TextView _post;
	private TextView _require;
	private TextView _detail;
	private TextView _contact;
	private TextView _tel;
	private TextView _mobile;
	private TextView _email;
	private TextView _address;
	private View tel_view;
	private View mobile_view;
	private View email_view;

	// 职位ID
	private int jobId;
	// 状态   1：已上线职位 2：已下线职位
	private int jobStatusId;
	// 分享信息
	private Map<String, String> shareMap;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_com_job);
		initView();
	}
	
	/**
	 * 页面初始化
	 */
	private void initView() {
		// 隐藏举报 按钮
		findViewById(R.id._complain).setVisibility(View.GONE);
		// 返回到前页
		findViewById(R.id.nav_left).setOnClickListener(new OnClickListener() {
			// Back reports RESULT_OK to the caller whether or not anything was changed on this
			// page.
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		((TextView) findViewById(R.id.nav_title)).setText("职位详情");
		// 跳到编辑页面
		Button _edit = ((Button) findViewById(R.id.nav_right));
		_edit.setText("编辑");
		_edit.setOnClickListener(v -> {
			Intent intent = new Intent(this, JobEditView.class);
			intent.putExtra("jobId", jobId);
			startActivityForResult(intent, 1001);
		});

		statusLayout = findViewById(R.id.statusLayout);
		// Tapping the error state repeats the same load with the same jobId.
		statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
			public void onErrorClick() {
				dataTask();
			}
		});

		_lineJob = (Button) findViewById(R.id.lineJob);
		_job = (TextView) findViewById(R.id._job);
		_salary = (TextView) findViewById(R.id._salary);
		_time = (TextView) findViewById(R.id._time);
		_hits = (TextView) findViewById(R.id._hits);
		_post = (TextView) findViewById(R.id.post);
		_require = (TextView) findViewById(R.id._require);
		_detail = (TextView) findViewById(R.id._detail);
		_contact = (TextView) findViewById(R.id._contact);
		_tel = (TextView) findViewById(R.id._tel);
		_mobile = (TextView) findViewById(R.id._mobile);
		tel_view = findViewById(R.id.tel_view);
		mobile_view = findViewById(R.id.mobile_view);
		email_view = findViewById(R.id.email_view);
		_email = (TextView) findViewById(R.id._email);
		_address = (TextView) findViewById(R.id._address);
		// A missing extra gives 0, which is then sent as "0" in every request.
		jobId = getIntent().getIntExtra("jobId", 0);
		// 上下线职位点击处理
		findViewById(R.id.lineJob).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 上线职位，下线职位
				if(jobStatusId == 1) {
					// Only statuses 1 and 2 open a dialog. Until the first successful load,
					// jobStatusId is still 0, so a tap before then does nothing.
					ZJConfirmDialog.with(JobView.this)
							.message("确定要下线职位吗？")
							.positive("下线职位")
							.onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
								@Override
								public void onClick() {
									// The request runs only when the positive button is pressed;
									// dismissing the dialog sends nothing.
									offlineTask();
								}
							})
							.create().show();
				} else if(jobStatusId == 2) {
					ZJConfirmDialog.with(JobView.this)
							.message("确定要上线职位吗？")
							.positive("上线职位")
							.onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
								@Override
								public void onClick() {
									onlineTask();
								}
							})
							.create().show();
				}
			}
		});

		// 分享
		findViewById(R.id.share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until a successful load has built shareMap.
				doShare();
			}
		});

		// 删除职位按钮  (只允许删除下线职位)
		findViewById(R.id.del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZJConfirmDialog.with(JobView.this)
						.message("确定要删除职位吗？")
						.positive("删除职位")
						.onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
							@Override
							public void onClick() {
								delTask();
							}
						})
						.create().show();
			}
		});

		// The load runs last because it needs statusLayout, which is assigned above, and it fills
		// the views found above.
		dataTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the edit screen leaves the data already shown; only RESULT_OK with request
		// 1001 reloads.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			dataTask();
		}
	}

	/**
	 * 页面数据
	 * jid:职位ID
	 */
	private void dataTask() {
		// The loading state covers the content until hide, showEmpty or showError replaces it in
		// the callback.
		statusLayout.showLoading();
		Account_M account = getComAccount(this);
		// The callback may arrive off the main thread, so each branch moves its view updates onto
		// the UI thread with runOnUiThread.
		NetUtils.builder()
				.url("https://app.recruit.example/ac/job")
				.add("un", account.getUsername())
				.add("pa", account.getPassword())
				.add("jid", String.valueOf(jobId))
				.post(new NetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						runOnUiThread(new Runnable() {
							public void run() {
								JSONObject _value = JSON.parseObject(value);
								int code = getIntValue(_value, "code");
								String msg = getStringValue(_value, "msg");
								// Any code other than 999 shows the empty state with the server's
								// msg, and none of the fields are filled.
								if (code != 999) {
									statusLayout.showEmpty(msg);
								} else {
									JSONObject job = _value.getJSONObject("job");
									// The status stored here is what the status-button handler in
									// initView checks.
									jobStatusId = getIntValue(job,"jobStatusId");
									// 状态 , 1：已上线职位 2：已下线职位
									if(jobStatusId == 1) {
										// 按钮改为职位下线
										_lineJob.setText("职位下线");
										// 显示分享
										findViewById(R.id.share).setVisibility(View.VISIBLE);
										findViewById(R.id.shareSept).setVisibility(View.VISIBLE);
										// 隐藏删除
										findViewById(R.id.del).setVisibility(View.GONE);
										findViewById(R.id.delSept).setVisibility(View.GONE);
									} else {
										// 按钮改为职位上线
										_lineJob.setText("职位上线");
										// 隐藏分享
										findViewById(R.id.share).setVisibility(View.GONE);
										// Every status other than 1, not only 2, gets this layout:
										// the button reads "职位上线", share is hidden and delete is
										// shown.
										findViewById(R.id.shareSept).setVisibility(View.GONE);
										// 显示删除
										findViewById(R.id.del).setVisibility(View.VISIBLE);
										findViewById(R.id.delSept).setVisibility(View.VISIBLE);
									}
									
									// 显示职位信息：职位名称，薪资，发布时间，浏览，投递
									String jobName = getStringValue(job, "jobName");
									_job.setText(jobName);
									String salary = getStringValue(job, "salary");
									_salary.setText(salary);
									String lastUpdateTime = getStringValue(job, "lastUpdateTime");
									_time.setText(lastUpdateTime);
									// For example, hits 12 gives "浏览：12次".
									String hits = "浏览：" + getIntValue(job, "hits") + "次";
									_hits.setText(hits);
									int postCount = getIntValue(job,"postCount");
									_post.setText(String.valueOf("投递：" + postCount));

									String edu = getStringValue(job, "edu");
									String works = getStringValue(job, "works");
									String sex = getStringValue(job, "sex");
									String age = getStringValue(job, "age");
									// Each non-empty part is followed by three spaces, and the
									// head count always ends the text. For example, edu "本科",
									// works "3年", empty sex and age, and number 2 give "本科   3年
									// 2人". A number of 0 or less gives "若干人" instead.
									String require = "";
									if(!isEmpty(edu)) {
										require += edu + "   ";
									}
									if(!isEmpty(works)) {
										require += works + "   ";
									}
									if(!isEmpty(sex)) {
										require += sex + "   ";
									}
									if(!isEmpty(age)) {
										require += age + "   ";
									}
									int number = getIntValue(job, "number");
									require += number > 0 ? number + "人" : "若干人";
									_require.setText(require);
									
									// 公司Logo，公司名称
									String logo = getStringValue(job, "logo");
									String comName = getStringValue(job, "comName");
									findViewById(R.id.com_view).setVisibility(View.GONE);
									// 职位描述
									String detail = getStringValue(job, "detail");
									// The description arrives as HTML and is shown as styled text,
									// not raw tags.
									_detail.setText(Html.fromHtml(detail));

									// 联系方式
									String contact = getStringValue(job, "contact");
									_contact.setText(contact);
									String tel = getStringValue(job, "tel");
									// A row is hidden when its keep flag is true or its value is
									// empty. The else branch sets VISIBLE again so a reload can
									// bring back a row hidden by an earlier load; the same rule
									// applies to mobile and email below.
									if (getBooleanValue(job, "telKeepFlag") || isEmpty(tel)) {
										tel_view.setVisibility(View.GONE);
									} else {
										tel_view.setVisibility(View.VISIBLE);
										_tel.setText(tel);
									}
									String mobile = getStringValue(job, "mobile");
									if (getBooleanValue(job, "mobileKeepFlag") || isEmpty(mobile)) {
										mobile_view.setVisibility(View.GONE);
									} else {
										mobile_view.setVisibility(View.VISIBLE);
										_mobile.setText(mobile);
									}
									String email = getStringValue(job, "email");
									if(getBooleanValue(job, "emailKeepFlag") || isEmpty(email)) {
										email_view.setVisibility(View.GONE);
									} else {
										email_view.setVisibility(View.VISIBLE);
										_email.setText(email);
									}

									// 联系地址
									String address = getStringValue(job, "address");
									// comAddress is used only as the map label; the visible
									// address text comes from "address".
									String comAddress = getStringValue(job, "comAddress");
									_address.setText(address);
									// 纬度，经度
									String lat = getStringValue(job, "lat");
									String lng = getStringValue(job, "lng");
									// If either coordinate is empty, the map is hidden and no tap
									// listener is attached in this load.
									if(isEmpty(lat) || isEmpty(lng)) {
										findViewById(R.id.map).setVisibility(View.GONE);
									} else {
										findViewById(R.id.map).setVisibility(View.VISIBLE);
										findViewById(R.id.address_view).setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The coordinate strings are parsed only when the
												// address row is tapped.
												showMap(JobView.this, comName, comAddress, Double.parseDouble(lat), Double.parseDouble(lng));
											}
										});
									}

									// 分享
									String comId = getStringValue(job, "comId");
									// The map is rebuilt on each successful load. doShare reads
									// exactly the keys title, text, image and url.
									shareMap = new HashMap<>();
									shareMap.put("title", jobName);
									shareMap.put("text", "\"" + comName + "\"正在招聘人才，机会特别好，推荐各位朋友来咨询哦");
									// An empty logo falls back to the fixed default image.
									if (!isEmpty(logo)) {
										shareMap.put("image", "http://www.recruit.example/UpLoadFiles/Template/Logo/" + logo);
									} else {
										shareMap.put("image", "http://app.recruit.example/images/zhaopin.png");
									}
									// The page name ends in Job<comId>_<jobId>.html; for example,
									// comId "8" and jobId 42 give Job8_42.html.
									shareMap.put("url", "http://m.recruit.example/Company/Info/Job" + comId + "_" + jobId + ".html");

									// The content is revealed only after every field and the share
									// data are set.
									statusLayout.hide();
								}
							}
						});
					}

					@Override
					public void onFail() {
						// A network failure shows the error state, and tapping it retries through
						// the listener set in initView.
						runOnUiThread(new Runnable() {
							public void run() {
								statusLayout.showError();
							}
						});
					}
				});
	}

	/**
	 * 分享
	 */
	public void doShare() {
		// shareMap stays null until a successful load, so sharing before then does nothing.
		if (shareMap != null) {
			String title = shareMap.get("title");
			String text = shareMap.get("text");
			String image = shareMap.get("image");
			String url = shareMap.get("url");
			// The first argument is the app_name string resource; the rest come straight from
			// shareMap.
			ShareUtils.show(getResources().getString(com.mob.guard.R.string.app_name), this, title, text, image, url);
		}
	}

	/**
	 * 删除职位  (只能删除下线职位)
	 * username:用户名，password:密码，jid:职位id
	 */
	private void delTask() {
		// The progress overlay is hidden again in every branch of the callback.
		statusLayout.showProgress();
		Account_M account = getComAccount(this);
		// These requests use "username" and "password", while dataTask sends "un" and "pa". The
		// reply is read from resultCode and resultMsg instead of code and msg.
		NetUtils.builder()
				.url("https://app.recruit.example/com/jobDel")
				.add("username", account.getUsername())
				.add("password", account.getPassword())
				.add("jid", String.valueOf(jobId))
				.post(new NetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						runOnUiThread(new Runnable() {
							public void run() {
								JSONObject _value = JSON.parseObject(value);
								int resultCode = getIntValue(_value, "resultCode");
								String resultMsg = getStringValue(_value, "resultMsg");
								showMsg(resultMsg);
								// The server message is always shown. Only 999 closes the page
								// with RESULT_OK; any other code keeps the page open with the same
								// data.
								if (resultCode == 999) {
									setResult(RESULT_OK);
									finish();
								}
								statusLayout.hide();
							}
						});
					}

					@Override
					public void onFail() {
						runOnUiThread(new Runnable() {
							public void run() {
								statusLayout.hide();
								showMsg("网络连接失败");
							}
						});
					}
				});
	}

	/**
	 * 下线职位
	 * username:用户名，password:密码，jid:职位id
	 */
	private void offlineTask() {
		// This follows the same flow as delTask with a different endpoint. On 999 the page closes
		// instead of reloading, so it never shows the new status.
		statusLayout.showProgress();
		Account_M account = getComAccount(this);
		NetUtils.builder()
				.url("https://app.recruit.example/com/jobClose")
				.add("username", account.getUsername())
				.add("password", account.getPassword())
				.add("jid", String.valueOf(jobId))
				.post(new NetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						runOnUiThread(new Runnable() {
							public void run() {
								JSONObject _value = JSON.parseObject(value);
								int resultCode = getIntValue(_value, "resultCode");
								String resultMsg = getStringValue(_value, "resultMsg");
								showMsg(resultMsg);
								if (resultCode == 999) {
									setResult(RESULT_OK);
									finish();
								}
								statusLayout.hide();
							}
						});
					}

					@Override
					public void onFail() {
						runOnUiThread(new Runnable() {
							public void run() {
								statusLayout.hide();
								showMsg("网络连接失败");
							}
						});
					}
				});
	}

	/**
	 * 上线职位
	 * username:用户名，password:密码，jid:职位id
	 */
	private void onlineTask() {
		// This mirrors offlineTask; on 999 the page closes with RESULT_OK rather than showing the
		// job as online.
		statusLayout.showProgress();
		Account_M account = getComAccount(this);
		NetUtils.builder()
				.url("https://app.recruit.example/com/jobOpen")
				.add("username", account.getUsername())
				.add("password", account.getPassword())
				.add("jid", String.valueOf(jobId))
				.post(new NetUtils.CallBack() {
					@Override
					public void onSuccess(final String value) {
						runOnUiThread(new Runnable() {
							public void run() {
								JSONObject _value = JSON.parseObject(value);
								int resultCode = getIntValue(_value, "resultCode");
								String resultMsg = getStringValue(_value, "resultMsg");
								showMsg(resultMsg);
								if (resultCode == 999) {
									setResult(RESULT_OK);
									finish();
								}
								statusLayout.hide();
							}
						});
					}

					@Override
					public void onFail() {
						runOnUiThread(new Runnable() {
							public void run() {
								statusLayout.hide();
								showMsg("网络连接失败");
							}
						});
					}
				});
	}
}
