/*
 * Binds a list of Company_M records to a list view, showing each company's name, a line joining
 * its property, workers and industry, and a prefixed viewing date. getView inflates a
 * resumebysee_list_items row only when none is recycled and caches its three TextViews in a
 * ViewHolder stored as the view's tag, so a reused row skips the lookups.
 */
package cn.calvovik.per.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.global.model.Company_M;
import cn.calvovik.per.R;

import java.util.List;

public class ResumeBySeeListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Company_M> dataList;

	public void setDataList(List<Company_M> dataList) {
		this.dataList = dataList;
	}

	public ResumeBySeeListViewAdapter(LayoutInflater inflater, List<Company_M> dataList) {
		this.inflater = inflater;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// dataList must not be null, since its size is read directly.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only freshly inflated rows do the findViewById lookups; the holder made here is then
		// reused for as long as the row view is recycled.
		if (view == null) {
			// 得到view对象
			view = inflater.inflate(R.layout.resumebysee_list_items, parent, false); // item界面
			viewHolder = new ViewHolder();
			viewHolder._comName = ((TextView) view.findViewById(R.id.comName));
			viewHolder._info = ((TextView) view.findViewById(R.id.info));
			viewHolder._time = ((TextView) view.findViewById(R.id.time));
			view.setTag(viewHolder);
		} else {
			// A recycled view must come from this adapter, or the cast of its tag to ViewHolder
			// fails.
			viewHolder = (ViewHolder) view.getTag();
		}

		Company_M vo = dataList.get(position);
		viewHolder._comName.setText(vo.getComName());
		// A null update time is printed as the text "null" after the prefix.
		String time = "查看日期：" + vo.getLastUpdateTime();
		viewHolder._time.setText(time);
		// Fields are joined with " | ", so property "A", workers "50" and industry "IT" show as "A
		// | 50 | IT".
		String info = vo.getProperty() + " | " + vo.getWorkers() + " | " + vo.getIndustry();
		viewHolder._info.setText(info);
		return view;
	}

	/**
	 * Holds a row's three TextViews so rebinding a recycled row needs no view lookups.
	 */
	private class ViewHolder {
		private TextView _comName; // 公司名称
		private TextView _info; // 公司信息：性质、规模、行业
		private TextView _time; // 查看日期
	}

}
