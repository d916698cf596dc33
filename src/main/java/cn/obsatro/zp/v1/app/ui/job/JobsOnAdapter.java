/*
 * Supplies JobDTO rows to the JobsOnView list, reusing row views through a ViewHolder kept in each
 * view's tag. A row shows the job name, a requirement or category line, the delivery count with
 * the end date, and an expired label; jobType 3 rows also show a settlement line. Each row's
 * refresh button posts the job id to the refreshJob endpoint and reports back through the parent
 * fragment. For that reason setParentView must be called before any button can be tapped.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.model.JobDTO;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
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

    /**
     * JobsOnView sets this right after building the adapter. updateTask uses it for the loading
     * dialog, for the host activity and for reloading the list.
     */
    void setParentView(JobsOnView parentView) {
        this.parentView = parentView;
    }

    /**
     * Swaps only the backing list; the ListView redraws after notifyDataSetChanged.
     */
    public void setDataList(List<JobDTO> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    /**
     * The row position is used as the id, so ids change when the list is reloaded in a different
     * order.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled view already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_job_on, viewGroup, false);
            holder = new ViewHolder();
            holder._job = (TextView) view.findViewById(R.id._job);
            holder._require = (TextView) view.findViewById(R.id._require);
            holder._hits = (TextView) view.findViewById(R.id._hits);
            holder._update = (Button) view.findViewById(R.id._update);
            holder._expire = (TextView)view.findViewById(R.id.expire);
            holder._settlement = (TextView)view.findViewById(R.id.settlement);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        JobDTO dto = dataList.get(i);
        holder._job.setText(dto.getJobName());
        String require;
        // jobType 3 shows the category text and the settlement line; other types show the require
        // text and hide the settlement line. The visibility is set in both branches because
        // recycled rows keep their last state.
        if (dto.getJobType().intValue() == 3) {
            require = dto.getJobSortStr();
            holder._settlement.setVisibility(View.VISIBLE);
            holder._settlement.setText(dto.getSettlementStr());
        } else {
            require = dto.getRequire();
            holder._settlement.setVisibility(View.GONE);
        }
        holder._require.setText(require);
        // Joins the delivery count and the formatted end date into one line; the view count is not
        // shown.
        String hits = "投递：" + dto.getSendClicks().intValue() + "　截止日期：" + dto.getTime();
        holder._hits.setText(hits);
        if (dto.getEndTimeFlag()) {
            holder._expire.setVisibility(View.VISIBLE);
        } else {
            holder._expire.setVisibility(View.GONE);
        }

        // A focusable button inside a ListView row would take focus and stop the list's item click
        // from firing.
        holder._update.setFocusable(false);
        int id = dto.getId();
        // The lambda captures the id at bind time, and rebinding a recycled row replaces the
        // listener.
        holder._update.setOnClickListener(v -> updateTask(id));
        return view;
    }

    /**
     * Shows the parent's loading dialog, then posts the company token, the device uuid and the job
     * id. On success the server's msg is toasted. Code 999 reloads the whole list through
     * dataTask, which manages the dialog itself; any other code only hides the dialog. A network
     * failure toasts a fixed message and hides the dialog.
     */
    private void updateTask(int id) {
        parentView.showLoading();

        Login_ComUser user = SecurityUtil.getComUser();
        String token = user.getToken();
        String uuid =  ZpUtils.getUuid();

        DeperatedNetUtils.builder()
                .url("https://api.jobs.example/ac/refreshJob")
                .add("token", token)
                .add("uuid", uuid)
                .add("id", String.valueOf(id))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject json = JSON.parseObject(response);
                        // A detached fragment has no activity, and the reply is then ignored.
                        Activity activity = parentView.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            int code = JsonUtils.getIntValue(json, "code");
                            String msg = JsonUtils.getStringValue(json,"msg");
                            ToastDialog.show(msg);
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
                            ToastDialog.show("网络连接失败");
                            parentView.showSuccess();
                        });
                    }
                });

    }

    /**
     * Row view references are cached once per inflated row so binding does not look them up again.
     */
    private class ViewHolder {
        TextView _job;
        TextView _require;
        TextView _hits;
        TextView _expire;
        TextView _settlement;
        Button _update;
    }
}
