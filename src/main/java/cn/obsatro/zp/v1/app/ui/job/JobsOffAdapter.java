/*
 * Adapter over a list of JobDTO rows that inflates adapter_job_off for each row and reuses rows
 * through a ViewHolder kept in the view tag. The list reference is stored as given, and
 * setDataList only swaps it, so the owner must call notifyDataSetChanged for the list to redraw.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obsatro.zp.common.model.JobDTO;
import cn.calvovik.per.R;

import java.util.List;

class JobsOffAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<JobDTO> dataList;
    private JobsOffView parentView;

    JobsOffAdapter(LayoutInflater inflater, List<JobDTO> dataList) {
        super();
        this.inflater = inflater;
        this.dataList = dataList;
    }

    void setParentView(JobsOffView parentView) {
        this.parentView = parentView;
    }

    public void setDataList(List<JobDTO> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // dataList must not be null; item ids are simply row positions.
        return this.dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; recycled rows take the holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_job_off, viewGroup, false);
            holder = new ViewHolder();

            holder._job = (TextView)convertView.findViewById(R.id._job);
            holder._require = (TextView)convertView.findViewById(R.id._require);
            holder._hits = (TextView)convertView.findViewById(R.id._hits);
            holder._settlement = (TextView)convertView.findViewById(R.id.settlement);
            holder._unpass = (TextView)convertView.findViewById(R.id.unpass);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }


        //赋值
        final JobDTO bean = dataList.get(position);

        holder._job.setText(bean.getJobName());
        // The unpass label is shown when getPass is false.
        holder._unpass.setVisibility(bean.getPass() ? View.GONE : View.VISIBLE);
        String workStr;
        // Job type 3 shows the job sort text and the settlement label. Every other type shows the
        // requirement text and hides the settlement view, which a recycled row may still have
        // visible.
        if (bean.getJobType() == 3) {
            workStr = bean.getJobSortStr();
            holder._settlement.setVisibility(View.VISIBLE);
            holder._settlement.setText(bean.getSettlementStr());
        } else {
            workStr = bean.getRequire();
            holder._settlement.setVisibility(View.GONE);
        }
        holder._require.setText(workStr);
        // Both counts are unboxed through intValue; sendClicks 4 and viewClicks 20 give "投递：4",
        // then a full-width space, then "浏览：20".
        String hits = "投递："+bean.getSendClicks().intValue()+"\u3000浏览："+bean.getViewClicks().intValue();
        holder._hits.setText(hits);


        return convertView;
    }

    private class ViewHolder{
        public TextView _job,_require,_hits,_settlement,_unpass;
    }

}
