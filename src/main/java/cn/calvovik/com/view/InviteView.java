/*
 * Shows an interview-invitation form for one candidate, prefilled from the company and job data
 * passed as a JSON extra, and posts the form to the server. The date and time pickers write into
 * _date and _time. InviteJobsView, started with request 1001, supplies jobId and jobName back
 * through onActivityResult. doSave reads the form views, validates them and builds the request. On
 * a success code the activity returns RESULT_OK with selectedStatus 2 to its caller and closes.
 */
package cn.calvovik.com.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.qqtheme.framework.picker.TimePicker;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" }) 
public class InviteView extends FragmentActivity implements DatePickerDialog.OnDateSetListener {

	private DatePickerDialog datePickerDialog;
	private TimePicker timePickerDialog;
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";

	private TextView _perName, _title, _comName, _date, _time, _contact, _phone, _email, _address, _jobName;

	private StatusLayout statusLayout;

	// These ids come from the intent (0 when absent) and are echoed back in the save request as id
	// and msgId.
	private int resumeId, msgId;
	// The chosen job is set in initView from jobList and replaced when InviteJobsView returns a
	// pick. doSave sends these fields, not the text of _jobName.
	private int jobId;
	private String jobName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_invite);

		JStatusBar.setStatusBar(this);

		initView();

		// After recreation the restored date picker fragment may come back without this activity
		// as its listener, so it is rebound here. Without this, a date picked in a restored dialog
		// would not reach onDateSet.
		if (savedInstanceState != null) {
			// the date picker is shown through the platform fragment manager
			DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag(DATEPICKER_TAG);
			if (dpd != null) {
				dpd.setOnDateSetListener(this);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		resumeId = this.getIntent().getIntExtra("resumeId", 0);
		msgId = this.getIntent().getIntExtra("msgId", 0);
		String pname = this.getIntent().getStringExtra("pname");
		jobId = this.getIntent().getIntExtra("jobId", 0);

		findViewById(R.id.nav_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.nav_bottomBorder).setVisibility(View.INVISIBLE);
		ImageButton nav_right = (ImageButton) findViewById(R.id.nav_right);
		nav_right.setImageResource(R.drawable.ic_close);
		nav_right.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView _subject = (TextView) findViewById(R.id.subject);
		
		SpannableString ss = new SpannableString("邀请 " + pname + " 面试"); 
	    // The name is coloured by offsets. The prefix "邀请 " and the suffix " 面试" are three
	    // characters each, so a two-character name gives a text of length 8 and a span from 3 to
	    // 5, which is exactly the name.
	    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")), 3, ss.length()-3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   

		_subject.setText(ss);

		statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
		// The progress view stays hidden until a save starts.
		statusLayout.hide();

		// The default interview date is three days from now. The same calendar also sets the year
		// range when the date picker opens.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 3);
		datePickerDialog = DatePickerDialog.newInstance(
				InviteView.this,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				false
		);

		timePickerDialog = new TimePicker(this, TimePicker.HOUR_24);
		// Preselects 9:30 to match the initial "09:30" text of _time.
		timePickerDialog.setSelectedItem(9, 30);
		timePickerDialog.setUseWeight(true);
		timePickerDialog.setDividerRatio(0);
		timePickerDialog.setContentPadding(20, 0);
		timePickerDialog.setOnTimePickListener(new TimePicker.OnTimePickListener() {
			@Override
			public void onTimePicked(String hour, String minute) {
				// The picker supplies hour and minute as strings. They are joined as "HH:mm" into
				// _time, which doSave later reads.
				_time.setText(String.valueOf(hour + ":" + minute));
			}
		});

		String json = getIntent().getStringExtra("json");
		// The object is expected to hold a "com" object with company contact fields and a
		// "jobList" array.
		JSONObject j = JSON.parseObject(json);

		JSONObject com = j.getJSONObject("com");
		final JSONArray jsonJobs = j.getJSONArray("jobList");

		_perName = findViewById(R.id.perName);
		_perName.setText(pname);

		_title = findViewById(R.id.title);
		_title.setText("邀请参加面试");

		_comName = findViewById(R.id.comName);
		_comName.setText(JsonUtils.getStringValue(com, "comName"));

		_date = findViewById(R.id.date);
		_date.setText(format2date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
		_date.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year_now = calendar.get(Calendar.YEAR);
				// The years offered are limited to the default date's year and the one after it.
				datePickerDialog.setYearRange(year_now, year_now+1);
				datePickerDialog.show(getFragmentManager(), InviteView.DATEPICKER_TAG);
			}
		});

		_time = findViewById(R.id.time);
		_time.setText("09:30");
		_time.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePickerDialog.show();
			}
		});

		_contact = findViewById(R.id.contact);
		_contact.setText(JsonUtils.getStringValue(com, "contact"));

		String phoneNo = JsonUtils.getStringValue(com, "phone");
		String mobile = JsonUtils.getStringValue(com, "mobile");
		// The landline number is preferred. When it is empty or absent, the mobile number is shown
		// instead.
		if(!StrUtil.isNotEmpty(phoneNo)) phoneNo = mobile;
		_phone = findViewById(R.id.phone);
		_phone.setText(phoneNo);

		_email = findViewById(R.id.email);
		_email.setText(JsonUtils.getStringValue(com, "email"));

		_address = findViewById(R.id.address);
		_address.setText(JsonUtils.getStringValue(com, "address"));

		// A positive jobId from the intent is looked up in jobList to find its name. If no entry
		// matches, jobName stays empty and the first job is used, just as when no jobId was
		// passed.
		if(jobId>0) {
			for(int i=0; i<jsonJobs.size(); i++) {
				int jId = JsonUtils.getIntValue(jsonJobs.getJSONObject(i), "id");
				if(jobId == jId) {
					jobName = jsonJobs.getJSONObject(i).getString("jobName");
					break;
				}
			}
			if (TextUtils.isEmpty(jobName)) {
				jobId = JsonUtils.getIntValue(jsonJobs.getJSONObject(0), "id");
				jobName = jsonJobs.getJSONObject(0).getString("jobName");
			}
		} else {
			jobId = JsonUtils.getIntValue(jsonJobs.getJSONObject(0), "id");
			jobName = jsonJobs.getJSONObject(0).getString("jobName");
		}

		_jobName = findViewById(R.id.jobName);
		_jobName.setText(jobName);
		findViewById(R.id.job_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(InviteView.this, InviteJobsView.class);
				// The whole jobList is handed to InviteJobsView, which returns the chosen id and
				// name under request code 1001.
				i.putExtra("json", jsonJobs.toJSONString());
				startActivityForResult(i, 1001);
			}
		});
		
		findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
	}
	
	// Reads the form and stops at the first empty required field, showing a toast for it.
	// Otherwise it posts the invitation and handles the reply. Email is the only text field that
	// is not checked.
	private void doSave() {
		final String perName = _perName.getText().toString().trim();
		final String title = _title.getText().toString().trim();
		final String comName = _comName.getText().toString().trim();
		final String time = _time.getText().toString().trim();
		final String date = _date.getText().toString().trim();
		final String contact = _contact.getText().toString().trim();
		final String phone = _phone.getText().toString().trim();
		final String email = _email.getText().toString().trim();
		final String address = _address.getText().toString().trim();

		if (StringTool.isEmpty(perName)) {
			ToastDialog.show("收件人不能为空"); return;
		} else if(StringTool.isEmpty(title)) {
			ToastDialog.show("信件标题不能为空"); return;
		} else if(StringTool.isEmpty(comName)) {
			ToastDialog.show("公司名称不能为空"); return;
		} else if(StringTool.isEmpty(time) || TextUtils.isEmpty(date)) {
			ToastDialog.show("面试日期或时间不能为空"); return;
		} else if(StringTool.isEmpty(contact)) {
			ToastDialog.show("联系人不能为空"); return;
		} else if(StringTool.isEmpty(phone)) {
			ToastDialog.show("联系电话不能为空"); return;
		} else if(StringTool.isEmpty(address)) {
			ToastDialog.show("地址不能为空"); return;
		}

		// The progress view shows until either callback hides it.
		statusLayout.showProgress();
		String url = "https://app.zp.example/app/invite";
		Login_ComUser reqComUser = SecurityUtil.getComUser();
		DeperatedNetUtils.builder()
				.url(url)
				.add("token", reqComUser.getToken())
				.add("uuid", ZpUtils.getUuid())
				.add("id", resumeId)
				.add("jobId", jobId)
				.add("jobName", jobName)
				.add("time", date + " " + time)
				.add("comName", comName)
				.add("contact", contact)
				.add("phone", phone)
				.add("email", email)
				.add("address", address)
				.add("msgId", msgId)
				.post(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(String json) {
						// The reply is parsed before switching threads. All view and activity
						// changes are posted with runOnUiThread so they run on the main thread.
						final JSONObject j = JSON.parseObject(json);
						InviteView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								statusLayout.hide();
								final int code = JsonUtils.getIntValue(j, "code");
								final String msg = JsonUtils.getStringValue(j, "msg");

								ToastDialog.show(msg);

								// Only code 999 counts as success. Any other code shows the server
								// message and leaves the form open for another attempt.
								if(code==999) {
									Intent data = new Intent();
									data.putExtra("selectedStatus", 2);
									setResult(RESULT_OK, data);
									finish();
								}
							}
						});
					}
					@Override
					public void onFail() {
						InviteView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								statusLayout.hide();
								ToastDialog.show("网络连接失败");
							}
						});
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the job picker's request is handled, and only when a job was chosen. A cancelled
		// pick keeps the current job.
		if(requestCode == 1001 && resultCode == RESULT_OK) {
			jobId = data.getIntExtra("jobId", 0);
			jobName = data.getStringExtra("jobName");
			_jobName.setText(jobName);
		}

	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		// The month arrives zero-based, the same as Calendar.MONTH.
		_date.setText(format2date(year, month, day));
	}

	/**
	 * 格式化日期字符串
	 */
	private String format2date(int year, int month, int day) {
		// The month is shifted to one-based, and month and day are zero-padded to two digits, so
		// (y, 0, 5) gives "y/01/05".
		return year + "/" + String.format(Locale.getDefault(), "%02d", month+1) + "/" + String.format(Locale.getDefault(), "%02d", day);
	}
}
