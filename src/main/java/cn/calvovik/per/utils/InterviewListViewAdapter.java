/*
 * Binds Interview entries into interview_list_items rows that show job name, time, company name
 * and salary. The colour of the job name marks whether the interview has been read, with one
 * colour for read entries and another for unread ones. setDataList replaces the backing list
 * without notifying the ListView, so the caller must call notifyDataSetChanged afterwards.
 */
package cn.calvovik.per.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvovik.per.R;
import cn.calvovik.per.bean.Interview;

import java.util.List;

public class InterviewListViewAdapter extends BaseAdapter {
    private List<Interview> dataList;
    private LayoutInflater inflator;

    public void setDataList(List<Interview> dataList) {
        this.dataList = dataList;
    }

    public InterviewListViewAdapter(LayoutInflater inflator, List<Interview> dataList) {
        this.inflator = inflator;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it changes whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH = null;
        // The row is inflated only when no recycled view is supplied, and its holder rides in the
        // tag so that later binds reuse the looked-up views.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.interview_list_items, parent, false);
            vH = new ViewHolder();
            vH._jobName = (TextView) convertView.findViewById(R.id.jobName);
            vH._time = (TextView) convertView.findViewById(R.id.time);
            vH._comName = (TextView) convertView.findViewById(R.id.comName);
            vH._salary = (TextView) convertView.findViewById(R.id.salary);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }
        final Interview interview = dataList.get(position);
        vH._jobName.setText(interview.getJobName());
        vH._time.setText(interview.getTime());
        vH._comName.setText(interview.getComName());
        vH._salary.setText(interview.getSalary());
        // Both branches set a colour, so a recycled row never carries over the read state of the
        // interview it showed before.
        if (interview.isReadFlag())
            vH._jobName.setTextColor(Color.parseColor("#ff000000"));
        else
            vH._jobName.setTextColor(Color.parseColor("#FF8C00"));

        return convertView;
    }

    private class ViewHolder {
        private TextView _jobName;
        private TextView _comName;
        private TextView _time;
        private TextView _salary;
    }
}
