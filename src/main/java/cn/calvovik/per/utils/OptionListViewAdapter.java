/*
 * Binds a list of Option objects to a list view, filling one option_list_items row per option with
 * its id and name. The list view asks getCount for the size and getView for each row; a recycled
 * row view is refilled rather than inflated again.
 */
package cn.calvovik.per.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;

import java.util.List;

public class OptionListViewAdapter extends BaseAdapter {

	private LayoutInflater inflator;
	private List<Option> dataList;

	/**
	 * Only replaces the reference; call notifyDataSetChanged so the list view redraws.
	 */
	public void setDataList(List<Option> dataList) {
		this.dataList = dataList;
	}

	public OptionListViewAdapter(LayoutInflater inflater, List<Option> dataList) {
		this.inflator = inflater;
		this.dataList = dataList;
	}

	public int getCount() {
		// dataList must not be null, since its size is read directly.
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, not the option's own id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered.
		if (convertView == null) {
			// 得到view对象
			convertView = inflator.inflate(R.layout.option_list_items, parent, false); // item界面
		}
		Option s = (Option) getItem(position);

		((TextView) convertView.findViewById(R.id.option_list_id)).setText(String.valueOf(s.getId()));
		((TextView) convertView.findViewById(R.id.option_list_name)).setText(s.getName());

		return convertView;
	}
}
