/*
 * Lets the user review and edit a list of up to three visible job choices (JobModel) and pick
 * further job types from a list. The list comes in through the "jobs" extra, and each row has a
 * delete button. Tapping a job type opens JobWill2Activity with the current list and reads the
 * list back when it returns. Saving either opens RegInfoView or returns the list to the caller,
 * depending on the backActivity extra. Leaving without saving asks for confirmation if the list
 * differs from the snapshot taken at start.
 */
package cn.obsatro.zp.common.picker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;
import cn.calvovik.per.view.manage.reg.RegInfoView;

import com.belraria.library.ZJConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class JobWill1Activity extends ListActivity {

	private TextView _tip;
	private View job0_view;
	private View job1_view;
	private View job2_view;
	private TextView _job0;
	private TextView _job1;
	private TextView _job2;
	private List<JobModel> jobs;
	/**
	 * Snapshot of the list's getDataHash string, taken once in initView; cancel compares the
	 * current list against it to detect unsaved edits.
	 */
	private String oldDataHash;
	private String optionTitle;
	private String backActivity;
	/**
	 * Job type names left out of the list in initDataList, and passed on unchanged to
	 * JobWill2Activity.
	 */
	private String other1, other2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_option_job);
		StatusBarUtils.setStatusBar(this);
		initView();
	}
	
	/** 初始化UI */
	private void initView(){
		optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
		backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
		other1 = getIntent().getStringExtra("other1");
		other2 = getIntent().getStringExtra("other2");
		
		jobs = getIntent().getParcelableArrayListExtra("jobs");
		// A missing extra becomes an empty list, so size(), remove() and the later hash comparison
		// all work on it.
		if(jobs == null) jobs = new ArrayList<>();
		oldDataHash = getDataHash(jobs);
		findViewById(R.id.nav_left).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		((TextView)findViewById(R.id.nav_title)).setText(optionTitle);
		Button btn = (Button) findViewById(R.id.nav_right);
		btn.setText("保存");
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
		
		_tip = (TextView) findViewById(R.id._tip);
		job0_view = findViewById(R.id.job0_view);
		job1_view = findViewById(R.id.job1_view);
		job2_view = findViewById(R.id.job2_view);
		_job0 = (TextView) findViewById(R.id._job0);
		_job1 = (TextView) findViewById(R.id._job1);
		_job2 = (TextView) findViewById(R.id._job2);
		ImageButton _del0 = (ImageButton) findViewById(R.id._del0);
		ImageButton _del1 = (ImageButton) findViewById(R.id._del1);
		ImageButton _del2 = (ImageButton) findViewById(R.id._del2);
		
		// This count of 0 is replaced at once by updateJobsLayout, which shows the real list size.
		String tip = String.format(getResources().getString(R.string.option_job_selects), 0);
		_tip.setText(tip);
		updateJobsLayout();
		_del0.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each delete button removes a fixed index; its row is visible only when the list
				// is long enough to hold that index.
				jobs.remove(0);
				updateJobsLayout();
			}
		});
		_del1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				jobs.remove(1);
				updateJobsLayout();
			}
		});
		_del2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				jobs.remove(2);
				updateJobsLayout();
			}
		});
		
		// 初始化列表项
		ListView mListView = getListView();
		setListAdapter(new OptionListViewAdapter(getLayoutInflater(), initDataList()));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JobWill1Activity.this, JobWill2Activity.class);
                // The chosen type name is read from the tapped row's text view rather than from
                // the adapter's data.
                String name = ((TextView)view.findViewById(R.id.option_list_name)).getText().toString();
                // 传递参数
                intent.putExtra(JXConstant.PARAM, optionTitle);
                intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                intent.putExtra(JXConstant.PARAM1, name);
                intent.putExtra("other1", other1);
                intent.putExtra("other2", other2);
                // The whole current list goes along so the next screen can add to it and return
                // it.
                intent.putParcelableArrayListExtra("jobs", (ArrayList)jobs);
				startActivityForResult(intent,111);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==111){
			// For any result code, the returned list replaces jobs, so changes made on the next
			// screen stay here even when that screen did not save.
			jobs = data.getParcelableArrayListExtra("jobs");
			// RESULT_OK saves at once and skips this screen; any other result only redraws the
			// rows.
			if(resultCode == RESULT_OK){
				doSave();
			}else{
				updateJobsLayout();
			}
		}
	}

	private List<Option> initDataList(){
		List<Option> list = new ArrayList<>();
		String[] array = getResources().getStringArray(R.array.array_jobtype);
		for(String s : array){
			// equals is called on the array element, so a null other1 or other2 never matches and
			// excludes nothing.
			if(s.equals(other1) || s.equals(other2)) continue;
			Option option = new Option();
			option.setName(s);
			list.add(option);
		}
		return list;
	}
	
	private void cancel(){
		String hash2 = getDataHash(jobs);
		if(oldDataHash.equals(hash2)){
			finish();
		}else{
			// 更改了配置工作相关信息，提示
			ZJConfirmDialog.with(this).message("你还没有保存，确定退出吗？").onClickPositiveListener(() -> finish()).create().show();
		}
	}
	private void doSave(){
		// "RegInfoView" starts that screen with the title and list and leaves this one open.
		// "JobEditView" and every other value return the list as RESULT_OK and finish.
		switch (backActivity) {
		case "RegInfoView":
			// 注册流程
			Intent intent = new Intent(JobWill1Activity.this, RegInfoView.class);
			intent.putExtra(JXConstant.PARAM, optionTitle);
			intent.putParcelableArrayListExtra("jobs", (ArrayList)jobs);
			startActivity(intent);
			break;
		// 职位编辑页
		case "JobEditView":
			Intent intent2 = new Intent();
			intent2.putParcelableArrayListExtra("jobs", (ArrayList)jobs);
			setResult(RESULT_OK, intent2);
			finish();
			break;
		default:
			Intent intent3 = new Intent();
			intent3.putParcelableArrayListExtra("jobs", (ArrayList)jobs);
			setResult(RESULT_OK, intent3);
			finish();
		}
	}
	/**
	 * All three rows are hidden first, then the first size rows are shown. A size of 0, or above
	 * 3, leaves every row hidden while the tip still shows the count.
	 */
	private void updateJobsLayout(){
		int size = jobs.size();
		String tip = String.format(getResources().getString(R.string.option_job_selects), size);
		_tip.setText(tip);
		job0_view.setVisibility(View.GONE);
		job1_view.setVisibility(View.GONE);
		job2_view.setVisibility(View.GONE);
		if(size == 1){
			job0_view.setVisibility(View.VISIBLE);
			_job0.setText(jobs.get(0).toString());
		}else if(size == 2){
			job0_view.setVisibility(View.VISIBLE);
			job1_view.setVisibility(View.VISIBLE);
			_job0.setText(jobs.get(0).toString());
			_job1.setText(jobs.get(1).toString());
		}else if(size == 3){
			job0_view.setVisibility(View.VISIBLE);
			job1_view.setVisibility(View.VISIBLE);
			job2_view.setVisibility(View.VISIBLE);
			_job0.setText(jobs.get(0).toString());
			_job1.setText(jobs.get(1).toString());
			_job2.setText(jobs.get(2).toString());
		}
	}
	/**
	 * The result is the size followed by each entry's job1 and job2. For example, entries
	 * ("A","B") and ("C","D") give "2ABCD". Reordering the entries therefore counts as a change,
	 * and a null and an empty list give the same result.
	 */
	private String getDataHash(List<JobModel> list){
		if(list==null || list.isEmpty()) return "";
		StringBuilder sb = new StringBuilder();
		sb.append(list.size());
		for(JobModel jm : list){
			String job1 = jm.getJob1();
			String job2 = jm.getJob2();
			sb.append(job1);
			sb.append(job2);
		}
		return sb.toString();
	}
}
