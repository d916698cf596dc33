/*
 * Binds Collect entries into collect_list_items rows that show job name, company, time and status
 * text, plus a cancel view. A tap on cancel passes the item's id to
 * CollectListActivity.cancelCollect. The cancel action relies on the activity given to the
 * three-argument constructor, because the two-argument constructor leaves that field unset.
 * setDataList replaces the backing list, and the caller is expected to refresh the view
 * afterwards.
 */
package cn.calvovik.per.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calvovik.global.BaseAdapter;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Collect;
import cn.calvovik.per.vipcenter.CollectListActivity;

import java.util.List;

/**
 * This extends cn.calvovik.global.BaseAdapter and stores items as Object. getView casts each item
 * to Collect.
 */
public class CollectListViewAdapter extends BaseAdapter {
    private List<Object> dataList;
    private LayoutInflater inflator;

    private CollectListActivity activity;

    /**
     * This overrides the superclass hook and only replaces the reference, so the ListView redraws
     * only after notifyDataSetChanged.
     */
    @Override
    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }

    public CollectListViewAdapter(LayoutInflater inflator, List<Object> dataList) {
        this.inflator = inflator;
        this.dataList = dataList;
    }

    public CollectListViewAdapter(LayoutInflater inflator, List<Object> dataList, CollectListActivity activity) {
        this.inflator = inflator;
        this.dataList = dataList;
        this.activity = activity;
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
        // The row layout is inflated only when no recycled view is available, and its holder is
        // stored in the tag for reuse.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.collect_list_items, parent, false);
            vH = new ViewHolder();
            vH._jobName = (TextView) convertView.findViewById(R.id.collect_list_jobname);
            vH._comName = (TextView) convertView.findViewById(R.id.collect_list_comname);
            vH._time = (TextView) convertView.findViewById(R.id.collect_list_collectdate);
            vH._status = (TextView) convertView.findViewById(R.id.collect_list_status);
            vH._cancel = (TextView) convertView.findViewById(R.id.collect_list_cancelCollect);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }
        // Any list element that is not a Collect makes this cast throw ClassCastException.
        final Collect collect = (Collect) getItem(position);
        vH._jobName.setText(collect.getJobName());
        vH._comName.setText(collect.getComName());
        vH._time.setText(collect.getTime());
        vH._status.setText(collect.getStatus());
        // The listener is rebound on every bind, and the captured final collect makes a recycled
        // row cancel the item it now shows, not the one it held earlier.
        vH._cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.cancelCollect(collect.getId());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView _jobName;
        private TextView _comName;
        private TextView _time;
        private TextView _status;
        private TextView _cancel;
    }
}
