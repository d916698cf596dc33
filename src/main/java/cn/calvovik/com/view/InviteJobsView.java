/*
 * Lists the jobs from the JSON array passed in the "json" extra and lets the user pick one. Each
 * job's id and jobName become an Option in dataList, and dataList backs the list adapter. Tapping
 * a row returns that job's id and name with RESULT_OK and closes the screen. The back button
 * closes it without setting a result.
 */
package cn.calvovik.com.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.utils.OptionListViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InviteJobsView extends Activity {

	/**
	 * This is the same list given to the adapter, so a row position indexes it directly.
	 */
	private List<Option> dataList;

	@SuppressLint("UseSparseArrays")
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_option_list);

		JStatusBar.setStatusBar(this);

		initView();
	}

	private void initView() {
		findViewById(R.id.nav_left).setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.nav_title)).setText("面试职位");



		String json = getIntent().getStringExtra("json");
		// The extra is expected to be an array of objects that each carry an id and a jobName.
		JSONArray jsonJobs = JSON.parseArray(json);

		// 构造列表数据
		dataList = new ArrayList<>();
		for(int i=0; i<jsonJobs.size(); i++) {
			JSONObject job = jsonJobs.getJSONObject(i);
			Option option = new Option();
			option.setId(JsonUtils.getIntValue(job, "id"));
			option.setName(JsonUtils.getStringValue(job, "jobName"));
			dataList.add(option);
		}

		ListView _list = (ListView) findViewById(R.id._list);

		OptionListViewAdapter _adapter = new OptionListViewAdapter(getLayoutInflater(), dataList);
		_list.setAdapter(_adapter);
		_adapter.notifyDataSetChanged();

		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The position maps into dataList because the adapter was built from it in the
				// same order. The extras use the keys that InviteView reads in onActivityResult.
				Option o = dataList.get(position);
				Intent data = new Intent();
				data.putExtra("jobId", o.getId());
				data.putExtra("jobName", o.getName());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
