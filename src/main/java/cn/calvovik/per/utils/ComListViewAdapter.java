/*
 * Binds Com entries into com_list_items rows: company name, last update time, an optional
 * distance, and a grid of job-name slots spread over two LinearLayout lines. Up to five job names
 * are shown, and the slot right after the last name shown reads "查看更多" in a second colour. The
 * number of jobs decides which lines and slots are visible. Whether jobs exist also decides how a
 * missing distance is hidden. Each branch resets the text, colour and visibility of the slots it
 * uses, so recycled rows don't show the previous company's jobs.
 */
package cn.calvovik.per.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvovik.per.R;
import cn.calvovik.per.bean.Com;

import java.util.List;

public class ComListViewAdapter extends BaseAdapter {
    private List<Com> dataList;
    private LayoutInflater inflator;

    public void setDataList(List<Com> dataList) {
        this.dataList = dataList;
    }

    public ComListViewAdapter(LayoutInflater inflator, List<Com> dataList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.com_list_items, parent, false);
            vH = new ViewHolder();
            vH._comName = (TextView) convertView.findViewById(R.id.comlist_comname);
            vH._time = (TextView) convertView.findViewById(R.id.comlist_updatedate);
            vH._distance = (TextView) convertView.findViewById(R.id.comlist_distance);
            vH.job_line0 = (LinearLayout) convertView.findViewById(R.id.job_line0);
            vH.job_line1 = (LinearLayout) convertView.findViewById(R.id.job_line1);
            vH._job0 = (TextView) convertView.findViewById(R.id.job0);
            vH._job1 = (TextView) convertView.findViewById(R.id.job1);
            vH._job2 = (TextView) convertView.findViewById(R.id.job2);
            vH._job3 = (TextView) convertView.findViewById(R.id.job3);
            vH._job4 = (TextView) convertView.findViewById(R.id.job4);
            vH._job5 = (TextView) convertView.findViewById(R.id.job5);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }
        Com com = (Com) getItem(position);
        List<String> jobNameList = com.getJobNameList();
        vH._comName.setText(com.getComName());
        vH._time.setText(com.getLastUpdateTime());
        // When the distance is blank, the view becomes GONE if the company has jobs and INVISIBLE
        // if it has none, so a row without jobs still keeps the distance's space.
        if (!TextUtils.isEmpty(com.getDistance())) {
            vH._distance.setText(com.getDistance());
            vH._distance.setVisibility(View.VISIBLE);
        } else {
            // 是否有招聘职位，如若有职位，则标识不适用
            if (jobNameList != null && !jobNameList.isEmpty()) {
                vH._distance.setVisibility(View.GONE);
            } else
                vH._distance.setVisibility(View.INVISIBLE);
        }

        if (jobNameList != null && !jobNameList.isEmpty()) {
            int size = jobNameList.size();
            // With one or two jobs only the first line is used; for example, one job puts its name
            // in job0 and "查看更多" in job1 and hides job2, while two jobs fill job0 and job1 and put
            // "查看更多" in job2.
            if (size < 3) {
                vH.job_line0.setVisibility(View.VISIBLE);
                vH.job_line1.setVisibility(View.GONE);
                vH._job0.setVisibility(View.VISIBLE);
                vH._job1.setVisibility(View.VISIBLE);
                if (jobNameList.size() == 1) {
                    vH._job2.setVisibility(View.INVISIBLE);
                    vH._job0.setText(jobNameList.get(0));
                    vH._job1.setText("查看更多");
                    // Colours are set again on every bind because the same slot holds a job name
                    // in one row and the "查看更多" link in another.
                    vH._job0.setTextColor(Color.parseColor("#333333"));
                    vH._job1.setTextColor(Color.parseColor("#990000"));
                } else {
                    vH._job2.setVisibility(View.VISIBLE);
                    vH._job0.setText(jobNameList.get(0));
                    vH._job1.setText(jobNameList.get(1));
                    vH._job2.setText("查看更多");
                    vH._job0.setTextColor(Color.parseColor("#333333"));
                    vH._job1.setTextColor(Color.parseColor("#333333"));
                    vH._job2.setTextColor(Color.parseColor("#990000"));
                }
            } else {
                // With three or more jobs both lines are shown, and the slots that follow the
                // trailing link are made INVISIBLE, not GONE, so they keep their space.
                vH.job_line0.setVisibility(View.VISIBLE);
                vH.job_line1.setVisibility(View.VISIBLE);
                vH._job0.setVisibility(View.VISIBLE);
                vH._job1.setVisibility(View.VISIBLE);
                vH._job2.setVisibility(View.VISIBLE);
                vH._job3.setVisibility(View.VISIBLE);
                // With three jobs, job3 carries "查看更多" and job4 and job5 are hidden.
                if (size == 3) {
                    vH._job4.setVisibility(View.INVISIBLE);
                    vH._job5.setVisibility(View.INVISIBLE);
                    vH._job0.setText(jobNameList.get(0));
                    vH._job1.setText(jobNameList.get(1));
                    vH._job2.setText(jobNameList.get(2));
                    vH._job3.setText("查看更多");
                    vH._job0.setTextColor(Color.parseColor("#333333"));
                    vH._job1.setTextColor(Color.parseColor("#333333"));
                    vH._job2.setTextColor(Color.parseColor("#333333"));
                    vH._job3.setTextColor(Color.parseColor("#990000"));
                } else if (size == 4) {
                    vH._job4.setVisibility(View.VISIBLE);
                    vH._job5.setVisibility(View.INVISIBLE);
                    vH._job0.setText(jobNameList.get(0));
                    vH._job1.setText(jobNameList.get(1));
                    vH._job2.setText(jobNameList.get(2));
                    vH._job3.setText(jobNameList.get(3));
                    vH._job4.setText("查看更多");
                    vH._job0.setTextColor(Color.parseColor("#333333"));
                    vH._job1.setTextColor(Color.parseColor("#333333"));
                    vH._job2.setTextColor(Color.parseColor("#333333"));
                    vH._job3.setTextColor(Color.parseColor("#333333"));
                    vH._job4.setTextColor(Color.parseColor("#990000"));
                } else {
                    vH._job4.setVisibility(View.VISIBLE);
                    vH._job5.setVisibility(View.VISIBLE);
                    vH._job0.setText(jobNameList.get(0));
                    vH._job1.setText(jobNameList.get(1));
                    vH._job2.setText(jobNameList.get(2));
                    vH._job3.setText(jobNameList.get(3));
                    vH._job4.setText(jobNameList.get(4));
                    vH._job5.setText("查看更多");
                    vH._job0.setTextColor(Color.parseColor("#333333"));
                    vH._job1.setTextColor(Color.parseColor("#333333"));
                    vH._job2.setTextColor(Color.parseColor("#333333"));
                    vH._job3.setTextColor(Color.parseColor("#333333"));
                    vH._job4.setTextColor(Color.parseColor("#333333"));
                    vH._job5.setTextColor(Color.parseColor("#990000"));
                }
            }
        } else {
            // A null or empty job list hides both lines, so the slots keep text from an earlier
            // bind but nothing of it shows.
            vH.job_line0.setVisibility(View.GONE);
            vH.job_line1.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's views so that getView looks them up only once, when the row is inflated.
     */
    private class ViewHolder {
        LinearLayout job_line0;
        LinearLayout job_line1;

        TextView _job0;
        TextView _job1;
        TextView _job2;
        TextView _job3;
        TextView _job4;
        TextView _job5;

        TextView _comName;
        TextView _time;
        TextView _distance;
    }
}
