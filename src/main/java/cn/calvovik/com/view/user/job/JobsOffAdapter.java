/*
 * Fills the offline-job list rows from a list of JobDTO. Each row shows the name, a requirement
 * line and the delivery and view counts, and rows are reused through a tagged ViewHolder.
 */
package cn.calvovik.com.view.user.job;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obsatro.zp.common.model.JobDTO;
import cn.calvovik.per.R;

import java.util.List;

/**
 * 已下线职位信息 适配器
 *
 */
class JobsOffAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private List<JobDTO> _data;
	// 父对象
	private JobsOffView parentView;

	/**
	 * 构造
	 */
	JobsOffAdapter(LayoutInflater $inflater, List<JobDTO> $data) {
		this._inflater = $inflater;
		this._data = $data;
	}

	/**
	 * 父对象
	 */
	void setParentView(JobsOffView parentView) {
		this.parentView = parentView;
	}

	/**
	 * This only swaps the list reference; the rows change only after notifyDataSetChanged is
	 * called.
	 */
	public void setDataList(List<JobDTO> _data) {
		this._data = _data;
	}

	@Override
	public int getCount() {
		return _data.size();
	}

	@Override
	public Object getItem(int position) {
		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in its tag is reused.
		if (view == null) {
			view = _inflater.inflate(R.layout.adapter_job_off, parent, false);
			holder = new ViewHolder();
			holder._job = view.findViewById(R.id._job);
			holder._require = view.findViewById(R.id._require);
			holder._hits = view.findViewById(R.id._hits);
			holder._settlement = (TextView) view.findViewById(R.id.settlement);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 设置数据源
		JobDTO data = _data.get(position);
		//全职
		if(data.getJobType() == 3) {
			// Type 3 shows the sort text and the settlement line; other types show require and
			// hide settlement. Both branches set the visibility so a recycled row never keeps the
			// previous row's state.
			holder._require.setText(data.getJobSortStr());
			holder._settlement.setVisibility(View.VISIBLE);
			holder._settlement.setText(data.getSettlementStr());
		} else {
			String require = data.getRequire();
			holder._require.setText(require);
			holder._settlement.setVisibility(View.GONE);
		}
		// 职位名称
		holder._job.setText(data.getJobName());
		// 投递次数，浏览次数
		String hits = "投递：" + data.getSendClicks().intValue() + "　浏览：" + data.getViewClicks().intValue();
		holder._hits.setText(hits);

		return view;
	}

	private class ViewHolder {
		TextView _job;
		TextView _require;
		TextView _hits;
		TextView _settlement;
	}

}
