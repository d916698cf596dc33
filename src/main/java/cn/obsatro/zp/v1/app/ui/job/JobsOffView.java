/*
 * Shows the company's jobs fetched with jobStatus 20 in a fragment whose host must be a
 * JobsEditView. dataTask posts to /c/manageJob through JHttp and turns each entry of the reply's
 * data array into a JobDTO. On the UI thread it then hands the list to a JobsOffAdapter and routes
 * item taps to a part-time or full-time preview screen. showLoading, showFail and showSuccess keep
 * the loading dialog and the _fail text in step, and _fail also works as a retry button. A preview
 * that returns RESULT_OK reloads this list and the fragment returned by getFragOn.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.model.JobDTO;
import cn.obsatro.zp.company.activity.PartJobPreviewActivity;
import cn.obsatro.zp.v1.app.util.JHttp;
import cn.jx.core.dialog.LoadingDialog;
import cn.calvovik.per.R;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JobsOffView extends Fragment {
    private ListView _list;
    private TextView _fail;
    /**
     * Replaced by a fresh list on each dataTask call, and that same list object is the one the
     * success callback fills and gives to the adapter.
     */
    private List<JobDTO> dataList;
    JobsOffAdapter adapter;

    /**
     * The dialog is shown against the current host activity, and both showFail and showSuccess
     * close it through hideLoadingDialog.
     */
    private void showLoadingDialog(){
        LoadingDialog.show(getActivity());
    }

    private void hideLoadingDialog(){
        LoadingDialog.dismiss();
    }
    public JobsOffView() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_jobsoff, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView)view.findViewById(R.id.nav_title)).setText("职位管理");
        view.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.nav_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishJob();
            }
        });

        ((LinearLayout)view.findViewById(R.id.tab0)).setOnClickListener(new View.OnClickListener() {
            // The host activity must be a JobsEditView, or the cast throws ClassCastException when
            // tab0 is tapped.
            @Override
            public void onClick(View v) {
                ((JobsEditView)getActivity()).selectTab(0);
            }
        });

        _fail = view.findViewById(R.id._fail);
        _list = (ListView) view.findViewById(R.id._list);

        // Tapping the failure text sends the same request again.
        _fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTask();
            }
        });

        // The first load starts here, after _fail has been assigned, because showLoading changes
        // its visibility.
        dataTask();
    }

    private void publishJob() {
        MyUtils.publishJob(getActivity());
    }

    /**
     * Each call starts with a new list that the callback captures. dataList points at that list
     * before any entries arrive, and the adapter only receives it once parsing of the reply has
     * finished.
     */
    public void dataTask() {
        showLoading();
        final List<JobDTO> list = new ArrayList<>();
        dataList = list;

        // jobStatus 20 is the only form field sent. The reply counts as a success only when its
        // code is 1000.
        JHttp.builder("/c/manageJob")
                .add("jobStatus", 20)
                .post(new JHttp.Callback() {
            @Override
            public void onSuccess(String content) {
                // If the fragment is detached, getActivity gives null and the reply is dropped
                // without touching any views.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                JSONObject json = JSON.parseObject(content);
                // Any code other than 1000 puts the reply's msg into the failure view.
                if (json.getIntValue("code") != 1000) {
                    activity.runOnUiThread(() -> {
                        showFail(json.getString("msg"));
                    });
                    return;
                }
                JSONArray array = json.getJSONArray("data");
                for (int i = 0 ; i < array.size(); i++) {
                    JSONObject job = array.getJSONObject(i);
                    int id = JsonUtils.getIntValue(job, "id");
                    String jobName = JsonUtils.getStringValue(job, "jobName");
                    int jobType = JsonUtils.getIntValue(job, "jobType");
                    int statu = job.getIntValue("jobStatus");
                    String sexStr = job.getString("sexStr");
                    String educationStr = job.getString("edusStr");
                    String workYearsStr = job.getString("worksStr");
                    // Builds the requirement line from education, work years and sex in that
                    // order, with a slash before each part and empty parts skipped. For example,
                    // "Bachelor", "3 years" and an empty sex give "/Bachelor/3 years". If all
                    // three are empty, the result stays an empty string.
                    StringBuilder builder = new StringBuilder();
                    if (!StringUtils.isEmpty(educationStr)) {
                        builder.append("/").append(educationStr);
                    }
                    if (!StringUtils.isEmpty(workYearsStr)) {
                        builder.append("/").append(workYearsStr);
                    }
                    if (!StringUtils.isEmpty(sexStr)) {
                        builder.append("/").append(sexStr);
                    }
                    String require = builder.toString();
                    // 去掉开头的分隔符
                    require = require.replaceFirst("/", "");
                    int hits = JsonUtils.getIntValue(job, "viewClicks");
                    int sendClicks = job.getIntValue("receivedCount");
                    // endTime is read as a date, and its milliseconds are formatted below as
                    // yyyy-MM-dd in the device's default locale.
                    long time = job.getDate("endTime").getTime();
                    String jobSortStr = JsonUtils.getStringValue(job, "jobSortStr");
                    String settlementStr = JsonUtils.getStringValue(job, "settlementStr");

                    JobDTO dto = new JobDTO();
                    dto.setId(id);
                    dto.setJobType(jobType);
                    dto.setJobName(jobName);
                    // Any jobStatus other than 0 marks the job as passed.
                    dto.setPass(statu != 0);
                    dto.setRequire(require);
                    dto.setSendClicks(sendClicks);
                    dto.setViewClicks(hits);
                    dto.setTime(TimeUtils.millis2String(time, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
                    dto.setJobSortStr(jobSortStr);
                    dto.setSettlementStr(settlementStr);
                    list.add(dto);
                }

                // The adapter and the click listener are set up on the main thread once the whole
                // reply has been turned into DTOs.
                activity.runOnUiThread(() -> {
                    adapter = new JobsOffAdapter(activity.getLayoutInflater(), list);
                    adapter.setParentView(JobsOffView.this);
                    adapter.notifyDataSetChanged();
                    _list.setAdapter(adapter);
                    _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            JobDTO dto = (JobDTO)parent.getItemAtPosition(position);
                            // jobType 3 opens the part-time preview with the id under "id", and
                            // every other type opens the full-time preview with it under "jobId".
                            // Both use request code 1001, which is what onActivityResult checks
                            // for.
                            if (dto.getJobType().intValue() == 3) {
                                Intent intent = new Intent(getActivity(), PartJobPreviewActivity.class);
                                intent.putExtra("id", dto.getId());
                                startActivityForResult(intent, 1001);
                            } else {
                                Intent intent = new Intent(getActivity(), FullJobPreviewActivity.class);
                                intent.putExtra("jobId", dto.getId());
                                startActivityForResult(intent, 1001);
                            }
                        }
                    });
                    showSuccess();
                });
            }

            @Override
            public void onFail() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    showFail("网络连接失败");
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a preview that finishes with RESULT_OK causes a reload; any other result leaves
        // both lists unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            dataTask();
            JobsEditView activity = (JobsEditView)getActivity();
            // The other tab's fragment may not exist yet, so it is reloaded only when the host
            // already holds one.
            if (activity.getFragOn() != null) {
                activity.getFragOn().dataTask();
            }
        }
    }

    /**
     * Hides any earlier failure text while the dialog is up.
     */
    void showLoading() {
        showLoadingDialog();
        _fail.setVisibility(View.GONE);
    }

    /**
     * The failure text becomes visible with msg and stays until the next showLoading or
     * showSuccess call.
     */
    void showFail(String msg) {
        hideLoadingDialog();
        _fail.setVisibility(View.VISIBLE);
        _fail.setText(msg);
    }

    void showSuccess() {
        hideLoadingDialog();
        _fail.setVisibility(View.GONE);
    }
}
