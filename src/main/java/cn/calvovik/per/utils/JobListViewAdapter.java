/*
 * Binds a list of Job objects to a list view by filling one job_list_items row per job with its
 * name, id, company, salary, update time, temp text and distance. The list view asks getCount for
 * the size and getView for each row, which reads the job through getItem. A row view handed back
 * for reuse is refilled instead of being inflated again.
 */
package cn.calvovik.per.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.per.R;
import cn.calvovik.per.bean.Job;

import java.util.List;

public class JobListViewAdapter extends BaseAdapter {

	private LayoutInflater inflator;
	private List<Job> dataList;

	/**
	 * Only swaps the reference; the list view redraws only after notifyDataSetChanged is called.
	 */
	public void setDataList(List<Job> dataList) {
		this.dataList = dataList;
	}

	public JobListViewAdapter(LayoutInflater inflater, List<Job> dataList) {
		this.inflator = inflater;
		this.dataList = dataList;
	}

	public int getCount() {
		// dataList must not be null here, since the size is read directly.
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; passing false keeps the row
		// detached so the list view can attach it itself.
		if (convertView == null) {
			// 得到view对象
			convertView = inflator.inflate(R.layout.job_list_items, parent, false); // item界面
		}
		// Every text field below is rewritten for each position, so a recycled row never keeps
		// text from the job it showed before.
		Job s = (Job) getItem(position);

		((TextView) convertView.findViewById(R.id.job_list_name)).setText(s.getJobName());
		((TextView) convertView.findViewById(R.id.job_list_jobid)).setText(String.valueOf(s.getJobId()));
		((TextView) convertView.findViewById(R.id.job_list_company)).setText(s.getComName());
		((TextView) convertView.findViewById(R.id.job_list_salary)).setText(s.getSalary());
		((TextView) convertView.findViewById(R.id.job_list_date)).setText(s.getLastUpdateTime());
		((TextView) convertView.findViewById(R.id.job_list_temp)).setText(s.getTemp());
		((TextView) convertView.findViewById(R.id.job_list_distance)).setText(s.getDistance());

		return convertView;
	}
}
