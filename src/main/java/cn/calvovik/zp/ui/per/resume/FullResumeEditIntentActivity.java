/*
 * Edits the job-intent section of an existing full resume: it fetches the resume by the id passed
 * in the Intent, fills the form, lets the user change each field through picker screens or a
 * salary picker, and posts the result back. The fields carry the state between steps: dataTask
 * fills them from the server, onActivityResult and the salary callback replace them, and saveTask
 * reads them to build the request. A failed fetch or save offers a retry that repeats whichever of
 * the two is still outstanding, judged by dataLoaded. After a successful save the displayed texts
 * go back to the caller as the activity result.
 */
package cn.calvovik.zp.ui.per.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.v1.app.model.FullResumeModel;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.model.AreaModel;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.option.Area1Activity;
import cn.calvovik.per.option.GzzkActivity;
import cn.calvovik.per.option.Job1Activity;
import cn.calvovik.per.option.PerTypeActivity;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.zp.ui.base.picker.FullResumeDealPicker;
import cn.calvovik.zp.util.DictUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FullResumeEditIntentActivity extends BaseActivity {
	/**
	 * Resume id read from the launching Intent, 0 when the extra is missing; it is sent both when
	 * loading and when saving.
	 */
	private int id;
	private View _loading;
	/**
	 * Set only after a successful load; doRetry uses it to choose between reloading and saving.
	 */
	private boolean dataLoaded;
	
	// 职位类型
	private TextView _jobType;
	/**
	 * Job type id; doSave rejects negative values, and a picker result without an id sets it to
	 * -1.
	 */
	private int jobTypeId;
	
	// 期望职位
	private String fullClassListJson;
	/**
	 * Selected jobs, of which at most the first three are saved, as WorkWill1 to WorkWill3.
	 */
	private List<JobModel> jobs = new ArrayList<>();
	private EditText _customJob;
	private TextView _job;
	
	// 期望薪资
	private TextView _salary;
	/**
	 * Created on the first tap of the salary row and reused afterwards.
	 */
	private FullResumeDealPicker dealPicker;
	/**
	 * Salary bounds as ids from the picker or the loaded resume; null means not chosen and blocks
	 * saving.
	 */
	private Integer dealMin;
	private Integer dealMax;
	
	// 期望地区
	private List<AreaModel> areas = new ArrayList<>();
	private TextView _area;
	
	// 工作状态
	private TextView _status;
	/**
	 * Work status id, following the same -1 rule as jobTypeId.
	 */
	private int statusId;
	
	/**
	 * Wires the navigation bar, each form row and the save button, then starts the load. Each
	 * picker row starts its screen with a request code that onActivityResult matches: 1001 job
	 * type, 1002 jobs, 1004 areas, 1005 work status.
	 */
	@Override
	protected void onLoad() {
		setContentView(R.layout.view_jobedit);
		
		Intent intent = getIntent();
		// Read here so the load and any later save send the same id.
		id = intent.getIntExtra("id", 0);
		
		// 导航
		View _nav = findViewById(R.id.nav_view);
		_nav.setBackgroundColor(Color.parseColor("#ffffff"));
		
		ImageButton _nav_left = (ImageButton) findViewById(R.id.nav_left);
		_nav_left.setImageResource(R.drawable.icon_nav_back);
		_nav_left.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				FullResumeEditIntentActivity.this.finish();
			}
		});
		
		TextView _nav_title = (TextView) findViewById(R.id.nav_title);
		_nav_title.setText("求职意向");
		
		// 加载
		_loading = findViewById(R.id._loading);
		
		// 修改
		_jobType = (TextView) findViewById(R.id._jobType);
		_customJob = (EditText) findViewById(R.id._customJob);
		_job = (TextView) findViewById(R.id._job);
		_salary = (TextView) findViewById(R.id._salary);
		_area = (TextView) findViewById(R.id._area);
		_status = (TextView) findViewById(R.id._status);
		
		findViewById(R.id.jobType_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FullResumeEditIntentActivity.this, PerTypeActivity.class);
				intent.putExtra(JXConstant.PARAM, "职位类型");
				intent.putExtra(JXConstant.INTENT_BACK, "JobEditView");
				startActivityForResult(intent, 1001);
			}
		});
		
		findViewById(R.id.job_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fullClassListJson is set only by a successful load, so until then tapping this
				// row does nothing; the class list is passed on to the job picker.
				if (JString.isNotEmpty(fullClassListJson)) {
					Intent intent = new Intent(FullResumeEditIntentActivity.this, Job1Activity.class);
					intent.putExtra(JXConstant.PARAM, "期望职位");
					intent.putExtra(JXConstant.INTENT_BACK, "JobEditView");
					intent.putExtra("fullClassListJson", fullClassListJson);
					// The current selection is passed along only when there is one, and the same
					// applies to areas below.
					if (jobs.size() > 0) {
						intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
					}
					startActivityForResult(intent, 1002);
				}
			}
		});
		
	    findViewById(R.id.salary_view).setOnClickListener(v -> {
            // The callback stores both chosen ids and shows a label built from them, which is what
            // makes doSave see the salary as filled.
            if (dealPicker == null) {
                dealPicker = new FullResumeDealPicker(this, (minModel, maxModel) -> {
                    _salary.setText(DictUtils.formatDealName(minModel.getId(), maxModel.getId()));
                    dealMin = minModel.getId();
                    dealMax = maxModel.getId();
                });
            }
            // With both bounds known the picker opens at them; otherwise it opens with no preset.
            if (dealMin == null || dealMax == null) {
                dealPicker.show();
            }else {
                dealPicker.show(dealMin, dealMax);
            }
		});
		
		findViewById(R.id.area_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FullResumeEditIntentActivity.this, Area1Activity.class);
				intent.putExtra(JXConstant.PARAM, "期望地区");
				if (areas.size() > 0) {
					intent.putParcelableArrayListExtra("areas", (ArrayList<? extends Parcelable>) areas);
				}
				startActivityForResult(intent, 1004);
			}
		});
		
		findViewById(R.id.status_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FullResumeEditIntentActivity.this, GzzkActivity.class);
				intent.putExtra(JXConstant.PARAM, "工作状态");
				intent.putExtra(JXConstant.INTENT_BACK, "JobEditView");
				startActivityForResult(intent, 1005);
			}
		});
		
		findViewById(R.id._save).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
		
		// The form fields stay as laid out until this request's callback fills them.
		dataTask();
	}
	
	/**
	 * Checks the fields in form order and stops at the first empty one with a toast naming it;
	 * only when all pass does it show the loading view and call saveTask.
	 */
	private void doSave() {
		// Negative ids come from a picker result that carried no id extra and so defaulted to -1.
		if (jobTypeId < 0) {
			ToastDialog.show("职位类型不能为空");
			return;
		}
		if (jobs.size() == 0) {
			ToastDialog.show("期望职位不能为空");
			return;
		}
		if (dealMin == null || dealMax == null) {
			ToastDialog.show("期望薪资不能为空");
			return;
		}
		if (areas.size() == 0) {
			ToastDialog.show("期望地区不能为空");
			return;
		}
		// Same -1 case as the job type.
		if (statusId < 0) {
			ToastDialog.show("工作状态不能为空");
			return;
		}
		
		_loading.setVisibility(View.VISIBLE);
		saveTask();
	}
	
	/**
	 * Copies the form state into a FullResumeModel. The custom job text is trimmed, and jobs and
	 * areas fill up to three slots each in list order, with later entries dropped; for example,
	 * four areas give AreaWill1 to AreaWill3 from the first three.
	 */
	private void saveTask() {
		FullResumeModel model = new FullResumeModel();
		model.setId(id);
		model.setPerType(jobTypeId);
		model.setCustomJob(_customJob.getText().toString().trim());
		if (jobs.size() > 0) {
			model.setWorkWill1(jobs.get(0).toString());
			if (jobs.size() > 1) {
				model.setWorkWill2(jobs.get(1).toString());
				if (jobs.size() > 2) {
					model.setWorkWill3(jobs.get(2).toString());
				}
			}
		}
		model.setDealMin(dealMin);
		model.setDealMax(dealMax);
		if (areas.size() > 0) {
			model.setAreaWill1(areas.get(0).toString());
			if (areas.size() > 1) {
				model.setAreaWill2(areas.get(1).toString());
				if (areas.size() > 2) {
					model.setAreaWill3(areas.get(2).toString());
				}
			}
		}
		model.setGzzk(statusId);
		
		// The model travels as a JSON string under resume, alongside base false and info true;
		// both callbacks switch to the UI thread before touching views.
		HttpUtil.with("/p/saveFullResume")
		.add("base", false)
		.add("info", true)
		.add("resume", JSON.toJSONString(model))
		.postJson(new HttpUtil.Callback() {

			@Override
			public void onSuccess(String body) {
				FullResumeEditIntentActivity.this.runOnUiThread(() -> {
                    _loading.setVisibility(View.GONE);
                    JSONObject obj = JSON.parseObject(body);
                    ToastDialog.show(obj.getString("msg"));
                    // The toast shows the server message whatever the code, but only code 1000
                    // returns the displayed texts as the result and leaves; any other code keeps
                    // the user on the form.
                    if (obj.getIntValue("code") == 1000) {
                        Intent intent = new Intent();
                        intent.putExtra("jobType", _jobType.getText().toString().trim());
                        intent.putExtra("customJob", _customJob.getText().toString().trim());
                        intent.putExtra("job", _job.getText().toString());
                        intent.putExtra("salary", _salary.getText().toString());
                        intent.putExtra("area", _area.getText().toString());
                        intent.putExtra("status", _status.getText().toString());
                        setResult(RESULT_OK, intent);
                        back();
                    }
                });
			}

			@Override
			public void onFail() {
				FullResumeEditIntentActivity.this.runOnUiThread(() -> {
                    _loading.setVisibility(View.GONE);
                    ToastDialog.show("网络连接失败");
                    // Saving needs at least one job, and jobs can only be picked after a
                    // successful load, so dataLoaded is true here and the retry repeats the save.
                    doRetry("网络连接失败");
                });
			}
		});
	}
	
	/**
	 * Fetches the resume by id and fills every form field and backing field from it. The body is
	 * parsed on the callback's thread, and only the view and field updates run on the UI thread.
	 */
	private void dataTask() {
		HttpUtil.with("/p/editResume")
		.add("id", id)
		.get(new HttpUtil.Callback() {

			@Override
			public void onSuccess(String body) {
				JSONObject obj = JSON.parseObject(body);
				FullResumeEditIntentActivity.this.runOnUiThread(() -> {
                    _loading.setVisibility(View.GONE);
                    // A code other than 1000 or a missing data object only shows the message:
                    // dataLoaded stays false and the form stays empty, with no retry dialog.
                    if (obj.getIntValue("code") != 1000 || obj.getJSONObject("data") == null) {
                        ToastDialog.show(obj.getString("msg"));
                        return;
                    }
                    dataLoaded = true;

                    // Kept for the job picker, which the job row opens only once this is
                    // non-empty.
                    fullClassListJson = obj.getJSONObject("data").getString("fullClassList");

                    FullResumeModel model = obj.getJSONObject("data").getJSONObject("resume").toJavaObject(FullResumeModel.class);
                    _jobType.setText(model.getPerTypeStr());
                    jobTypeId = model.getPerType();

                    _customJob.setText(model.getCustomJob());
                    String job1 = model.getWorkWill1();
                    String job2 = model.getWorkWill2();
                    String job3 = model.getWorkWill3();
                    _job.setText(model.getShortWorkWillStr());
                    // Each stored job string is split at a dash into job1 and job2, and without a
                    // dash the whole string is job1; for example, "A-B" gives job1 A and job2 B. A
                    // later slot is read only when the earlier one is non-empty, so an empty
                    // WorkWill1 leaves jobs empty.
                    if (!TextUtils.isEmpty(job1)) {
                        if (job1.contains("-")) {
                            JobModel job1Model = new JobModel();
                            job1Model.setJob1(job1.split("-")[0]);
                            job1Model.setJob2(job1.split("-")[1]);
                            jobs.add(job1Model);
                        } else {
                            JobModel job1Model = new JobModel();
                            job1Model.setJob1(job1);
                            jobs.add(job1Model);
                        }
                        if (!TextUtils.isEmpty(job2)) {
                            if (job2.contains("-")) {
                                JobModel job1Model = new JobModel();
                                job1Model.setJob1(job2.split("-")[0]);
                                job1Model.setJob2(job2.split("-")[1]);
                                jobs.add(job1Model);
                            } else {
                                JobModel job1Model = new JobModel();
                                job1Model.setJob1(job2);
                                jobs.add(job1Model);
                            }
                            if (!TextUtils.isEmpty(job3)) {
                                if (job3.contains("-")) {
                                    JobModel job1Model = new JobModel();
                                    job1Model.setJob1(job3.split("-")[0]);
                                    job1Model.setJob2(job3.split("-")[1]);
                                    jobs.add(job1Model);
                                } else {
                                    JobModel job1Model = new JobModel();
                                    job1Model.setJob1(job3);
                                    jobs.add(job1Model);
                                }
                            }
                        }
                    }

                    // The salary label and both bounds come straight from the resume, and null
                    // bounds leave the salary unset for doSave.
                    _salary.setText(model.getDealStr());
                    dealMin = model.getDealMin();
                    dealMax = model.getDealMax();

                    String area1 = model.getAreaWill1();
                    String area2 = model.getAreaWill2();
                    String area3 = model.getAreaWill3();
                    _area.setText(model.getAreaWillStr());
                    // Areas are rebuilt with the same dash split and nesting as jobs, into area1
                    // and area2.
                    if (!TextUtils.isEmpty(area1)) {
                        if (area1.contains("-")) {
                            AreaModel area1Model = new AreaModel();
                            area1Model.setArea1(area1.split("-")[0]);
                            area1Model.setArea2(area1.split("-")[1]);
                            areas.add(area1Model);
                        } else {
                            AreaModel area1Model = new AreaModel();
                            area1Model.setArea1(area1);
                            areas.add(area1Model);
                        }
                        if (!TextUtils.isEmpty(area2)) {
                            if (area2.contains("-")) {
                                AreaModel area1Model = new AreaModel();
                                area1Model.setArea1(area2.split("-")[0]);
                                area1Model.setArea2(area2.split("-")[1]);
                                areas.add(area1Model);
                            } else {
                                AreaModel area1Model = new AreaModel();
                                area1Model.setArea1(area2);
                                areas.add(area1Model);
                            }
                            if (!TextUtils.isEmpty(area3)) {
                                if (area3.contains("-")) {
                                    AreaModel area1Model = new AreaModel();
                                    area1Model.setArea1(area3.split("-")[0]);
                                    area1Model.setArea2(area3.split("-")[1]);
                                    areas.add(area1Model);
                                } else {
                                    AreaModel area1Model = new AreaModel();
                                    area1Model.setArea1(area3);
                                    areas.add(area1Model);
                                }
                            }
                        }
                    }

                    _status.setText(model.getGzzkStr());
                    statusId = model.getGzzk();
                });
			}

			@Override
			public void onFail() {
				FullResumeEditIntentActivity.this.runOnUiThread(() -> {
                    _loading.setVisibility(View.GONE);
                    ToastDialog.show("网络连接失败");
                    doRetry("网络连接失败");
                });
			}
		});
	}
	
	/**
	 * Shows a confirm dialog with the given message. The positive button shows the loading view
	 * and repeats the save once data has loaded, or the load otherwise; the negative button closes
	 * the screen.
	 */
	private void doRetry(String msg) {
		JDialog.confirm(FullResumeEditIntentActivity.this)
		.msg(msg)
		.positive("重试")
		.negative("返回")
		.onPositive(() -> {
            _loading.setVisibility(View.VISIBLE);
            if (dataLoaded) {
                saveTask();
            } else {
                dataTask();
            }
        })
		.onNegative(() ->
				FullResumeEditIntentActivity.this.finish()
				).show();
	}

	/**
	 * Applies picker results; each case acts only on RESULT_OK, so a cancelled picker keeps the
	 * previous selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 1001: {
			if (resultCode == RESULT_OK) {
				// A missing id extra yields -1, which doSave later rejects, and the label changes
				// only when a name came back.
				jobTypeId = data.getIntExtra(JXConstant.PARAM1, -1);
				String jobType = data.getStringExtra(JXConstant.PARAM2);
				if (!TextUtils.isEmpty(jobType)) {
					_jobType.setText(jobType);
				}
			}
			break;
		}
		case 1002: {
			if (resultCode == RESULT_OK) {
				// The returned list replaces jobs entirely rather than adding to it.
				jobs = data.getParcelableArrayListExtra("jobs");
				
				// Builds the label from each job's toString, keeping only the part after a dash
				// and joining with a full-width comma; for example, "A-B" and "C" give "B，C".
				String job = "";
				for (int i = 0; i < jobs.size(); i++) {
					if (i == 0) {
						String job1 = jobs.get(i).toString();
						if (job1.contains("-")) {
							job1 = job1.split("-")[1];
						}
						job += job1;
					}else {
						String job1 = jobs.get(i).toString();
						if (job1.contains("-")) {
							job1 = job1.split("-")[1];
						}
						job += "，" + job1;
					}
				}
				_job.setText(job);
			}
			break;
		}
		case 1004: {
			if (resultCode == RESULT_OK) {
				// Areas replace the list and are joined whole, without the dash trimming used for
				// jobs.
				areas = data.getParcelableArrayListExtra("areas");
				
				String area = "";
				for (int i = 0; i < areas.size(); i++) {
					if (i == 0) {
						area += areas.get(i).toString();
					}else {
						area += "，" + areas.get(i).toString();
					}
				}
				_area.setText(area);
			}
			break;
		}
		case 1005: {
			if (resultCode == RESULT_OK) {
				// Same -1 and label rules as the job type case.
				statusId = data.getIntExtra(JXConstant.PARAM1, -1);
				String gzzk = data.getStringExtra(JXConstant.PARAM2);
				if (!TextUtils.isEmpty(gzzk)) {
					_status.setText(gzzk);
				}
			}
			break;
		}
		default:
			break;
		}
	}
	
}
