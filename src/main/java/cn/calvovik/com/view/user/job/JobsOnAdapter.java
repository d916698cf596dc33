/*
 * Adapter for the JobsOnView list: binds each JobDTO into an adapter_job_on row and gives each row
 * an update button. Pressing the button calls updateTask, which drives the parent fragment's
 * loading state and, when the reply code is 999, has the parent reload its list. setParentView
 * must be called before any button is pressed, because updateTask reads parentView.
 */
package cn.calvovik.com.view.user.job;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.model.JobDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class JobsOnAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<JobDTO> dataList;
    private JobsOnView parentView;

    JobsOnAdapter(LayoutInflater inflater, List<JobDTO> dataList) {
        this.inflater = inflater;
        this.dataList = dataList;
    }

    void setParentView(JobsOnView parentView) {
        this.parentView = parentView;
    }

    /**
     * Replaces the list without notifying the ListView, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setDataList(List<JobDTO> dataList) {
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
        // The row id is the position, not the job id; the job id is read from the JobDTO when it
        // is needed.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is passed in; otherwise the ViewHolder
        // stored in its tag is reused, so every field below must be set on each call.
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_job_on, parent, false);
            holder = new ViewHolder();
            holder._job = (TextView) v.findViewById(R.id._job);
            holder._require = (TextView) v.findViewById(R.id._require);
            holder._hits = (TextView) v.findViewById(R.id._hits);
            holder._update = (Button) v.findViewById(R.id._update);
            holder._expire = (TextView) v.findViewById(R.id.expire);
            holder._settlement = (TextView) v.findViewById(R.id.settlement);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        JobDTO dto = dataList.get(position);
        holder._job.setText(dto.getJobName());
        String require = "";
        // Type 3 rows show the job sort string in the require slot and make the settlement line
        // visible. The else branch hides settlement because a recycled row may still have it
        // shown.
        if (dto.getJobType() == 3) {
            require = dto.getJobSortStr();
            holder._settlement.setVisibility(View.VISIBLE);
            holder._settlement.setText(dto.getSettlementStr());
        } else {
            require = dto.getRequire();
            holder._settlement.setVisibility(View.GONE);
        }
        holder._require.setText(require);
        // Shows only the send count and the formatted end date; viewClicks is not displayed.
        String hits = "投递：" + dto.getSendClicks().intValue() + "　截止日期：" + dto.getTime();
        holder._hits.setText(hits);
        // Both branches are needed because a recycled row may carry the previous job's expired
        // marker.
        if (dto.getEndTimeFlag()) {
            holder._expire.setVisibility(View.VISIBLE);
        } else {
            holder._expire.setVisibility(View.GONE);
        }
        // Keeps the button from taking focus from its row, which would otherwise stop the ListView
        // from receiving item clicks.
        holder._update.setFocusable(false);

        // The id is captured per bind and the listener is reset each time, so a recycled button
        // always refreshes the job now shown in that row.
        final int id = dto.getId();
        holder._update.setOnClickListener(v1 -> updateTask(id));
        return v;
    }

    private void updateTask(int jobId) {
        // Every outcome clears the loading view: code 999 through the parent's dataTask, while any
        // other code and a network failure call showSuccess.
        parentView.showLoading();
        Account_M account = ZpUtils.getComAccount(parentView.getActivity());
        NetUtils.builder().url("https://api.jobsite.example/ac/refreshJob")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(parentView.getActivity()))
                .add("id", String.valueOf(jobId))
                .post(new NetUtils.CallBack() {

                    @Override
                    public void onSuccess(String content) {
                        final JSONObject json = JSON.parseObject(content);
                        Activity activity = parentView.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            int code = JsonUtils.getIntValue(json, "code");
                            String msg = JsonUtils.getStringValue(json, "msg");
                            // The server message is shown whether or not the refresh succeeded.
                            AndroidUtils.showMsg(msg);
                            if (code == 999) {
                                parentView.dataTask();
                            } else {
                                parentView.showSuccess();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        Activity activity = parentView.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            AndroidUtils.showMsg("网络连接失败");
                            parentView.showSuccess();
                        });
                    }
                });
    }

    private class ViewHolder {

        TextView _job;
        TextView _require;
        TextView _hits;
        Button _update;
        TextView _expire;
        TextView _settlement;
    }
}
