/*
 * Shows a job list inside the JobsEditView activity and lets the company user start publishing a
 * new job. initView wires the navigation bar, the tab switch and the retry view, builds the
 * publish dialog once, then calls dataTask. dataTask posts a list request and, on the UI thread,
 * fills a JobsOffAdapter and toggles the overlay views through showLoading, showFail and
 * showSuccess. publishJob posts a check request first and opens the publish dialog only when the
 * reply's resultCode is 999. Screens started with request code 1001 that return RESULT_OK make
 * onActivityResult reload both this list and the sibling JobsOnView's list.
 */
package cn.calvovik.com.view.user.job;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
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

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.TimeUtils;
import cn.obsatro.zp.common.model.JobDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.activity.TimeJobEditActivity;
import cn.obsatro.zp.company.activity.TimeJobPreviewActivity;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JobsOffView extends Fragment {

    /**
     * Holds the same list object the current adapter shows. dataTask swaps in a fresh empty list
     * before each request, so the old adapter keeps its old rows until a successful reply builds a
     * new adapter around the new list.
     */
    private List<JobDTO> dataList;
    JobsOffAdapter adapter;
    private View _loading;
    private View _fail;
    private ListView _list;
    /**
     * Built once in initView and reused for every publish attempt; its two buttons get new
     * listeners on each successful publishJob reply, so they always read that latest reply's
     * fields.
     */
    private MaterialDialog publishLayer;
    /**
     * Replaced on each publishJob call; the callbacks dismiss whichever dialog the field holds
     * when they run.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_jobsoff, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        v.findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) v.findViewById((R.id.nav_title))).setText("职位管理");
        v.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        v.findViewById(R.id.nav_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishJob();
            }
        });
        LinearLayout tab0 = (LinearLayout) v.findViewById(R.id.tab0);
        // The host activity must be a JobsEditView, since the click casts getActivity() to it and
        // asks it to switch to tab 0.
        tab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((JobsEditView) getActivity()).selectTab(0);
            }
        });
        _loading = (View) v.findViewById(R.id._loading);
        _fail = (View) v.findViewById(R.id._fail);
        _list = (ListView) v.findViewById(R.id._list);
        // Tapping the failure view retries the same list request.
        _fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTask();
            }
        });
        // The false flag tells MaterialDialogs not to wrap the custom layout in a scroll view.
        publishLayer = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.layer_job_publish, false).build();
        // The list request runs every time the fragment's view is created.
        dataTask();
    }

    private void publishJob() {
        // Indeterminate and not cancelable, so the dialog blocks input until one of the callbacks
        // dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), null, "数据处理中...", true, false);
        // This request authenticates with the stored username and password, while dataTask sends
        // token and uuid.
        final Account_M account = ZpUtils.getComAccount(getActivity());
        NetUtils.builder().url("https://api.jobsite.example/com/initJobAdd")
                .add("username", account.getUsername())
                .add("password", account.getPassword())
                .post(new NetUtils.CallBack() {

                    @Override
                    public void onSuccess(String content) {
                        // The reply is parsed on the callback thread and kept final so the
                        // dialog's button listeners can read its fields later.
                        final JSONObject json = JSON.parseObject(content);
                        final Activity activity = getActivity();
                        // When the fragment is detached the reply is dropped here, and the
                        // progress dialog is not dismissed by this callback.
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                progressDialog.dismiss();
                                int resultCode = JsonUtils.getIntValue(json, "resultCode");
                                String msg = JsonUtils.getStringValue(json, "resultMsg");
                                // Only resultCode 999 opens the dialog; any other code shows
                                // resultMsg through AndroidUtils.showMsg.
                                if (resultCode == 999) {
                                    View vLayer = publishLayer.getCustomView();
                                    // If the dialog has no custom view nothing is shown and no
                                    // message appears, though the progress dialog is already gone.
                                    if (vLayer != null) {
                                        vLayer.findViewById(R.id.publish1).setOnClickListener(new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                // Copies the contact fields and the keep and vip
                                                // flags from the check reply into extras for
                                                // JobAdd1View. It is started with plain
                                                // startActivity, so its result never reaches
                                                // onActivityResult and the list is not reloaded on
                                                // return.
                                                Intent intent = new Intent(getActivity(), JobAdd1View.class);
                                                intent.putExtra("contact", JsonUtils.getStringValue(json, "contact"));
                                                intent.putExtra("tel", JsonUtils.getStringValue(json, "tel"));
                                                intent.putExtra("phoneKeep", JsonUtils.getBooleanValue(json, "phoneKeep"));
                                                intent.putExtra("mobile", JsonUtils.getStringValue(json, "mobile"));
                                                intent.putExtra("mobileKeep", JsonUtils.getBooleanValue(json, "mobileKeep"));
                                                intent.putExtra("email", JsonUtils.getStringValue(json, "email"));
                                                intent.putExtra("emailKeep", JsonUtils.getBooleanValue(json, "emailKeep"));
                                                intent.putExtra("address", JsonUtils.getStringValue(json, "address"));
                                                intent.putExtra("vipFlag", JsonUtils.getBooleanValue(json, "vipFlag"));
                                                startActivity(intent);
                                                publishLayer.hide();
                                            }
                                        });
                                        vLayer.findViewById(R.id.publish2).setOnClickListener(new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), TimeJobEditActivity.class);
                                                // Request code 1001 is what onActivityResult matches
                                                // to trigger the reload.
                                                startActivityForResult(intent, 1001);
                                                publishLayer.hide();
                                            }
                                        });
                                        publishLayer.show();
                                    }
                                } else {
                                    AndroidUtils.showMsg(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On network failure the blocking dialog is closed and a fixed
                                // failure message is shown.
                                progressDialog.dismiss();
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Public so the adapter or the host can ask for a reload. Each call starts over with an empty
     * list instead of appending to the previous rows.
     */
    public void dataTask() {
        showLoading();
        final List<JobDTO> rows = new ArrayList<>();
        dataList = rows;
        Account_M account = ZpUtils.getComAccount(getActivity());
        // Passes tp as the fixed string 2 along with the token and device uuid.
        NetUtils.builder().url("https://api.jobsite.example/ac/jobList")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(getActivity()))
                .add("tp", "2")
                .post(new NetUtils.CallBack() {

                    @Override
                    public void onSuccess(String content) {
                        final JSONObject json = JSON.parseObject(content);
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the fragment can detach between posting
                                // the runnable and running it.
                                if (getActivity() == null) return;
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                if (code == 999) {
                                    JSONArray array = json.getJSONArray("list");
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        int id = JsonUtils.getIntValue(object, "id");
                                        int jobType = JsonUtils.getIntValue(object, "jobType");
                                        String jobName = JsonUtils.getStringValue(object, "jobName");
                                        String require = JsonUtils.getStringValue(object, "require");
                                        int sendClicks = JsonUtils.getIntValue(object, "sendClicks");
                                        int viewClicks = JsonUtils.getIntValue(object, "viewClicks");
                                        // endTime arrives as epoch milliseconds and is stored only
                                        // as a yyyy-MM-dd string, so the adapter never sees the
                                        // raw value.
                                        long time = JsonUtils.getLongValue(object, "endTime");
                                        int dateDays = JsonUtils.getIntValue(object, "remainDays");
                                        String jobSort = JsonUtils.getStringValue(object, "jobSortStr");
                                        String settlement = JsonUtils.getStringValue(object, "settlementStr");

                                        JobDTO dto = new JobDTO();
                                        dto.setId(id);
                                        dto.setJobType(jobType);
                                        dto.setJobName(jobName);
                                        dto.setRequire(require);
                                        dto.setSendClicks(sendClicks);
                                        dto.setViewClicks(viewClicks);
                                        dto.setTime(TimeUtils.millis2String(time, "yyyy-MM-dd"));
                                        // Only a negative remainDays marks the job as past its
                                        // end: -1 gives true, 0 gives false.
                                        dto.setEndTimeFlag(dateDays < 0);
                                        dto.setJobSortStr(jobSort);
                                        dto.setSettlementStr(settlement);

                                        rows.add(dto);
                                    }
                                    // A new adapter is built on every successful load rather than
                                    // refreshing the old one.
                                    adapter = new JobsOffAdapter(getActivity().getLayoutInflater(), rows);
                                    adapter.setParentView(JobsOffView.this);
                                    adapter.notifyDataSetChanged();
                                    _list.setAdapter(adapter);
                                    // The click listener is replaced on each load; it reads the
                                    // row through the adapter's getItem, so it always sees the
                                    // current rows.
                                    _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            JobDTO dto = (JobDTO) parent.getItemAtPosition(position);
                                            // Job type 3 opens TimeJobPreviewActivity with the
                                            // extra "id"; every other type opens JobView with the
                                            // extra "jobId". Both use request code 1001, so a
                                            // RESULT_OK return reloads the lists.
                                            if (dto.getJobType() == 3) {
                                                Intent intent = new Intent(getActivity(), TimeJobPreviewActivity.class);
                                                intent.putExtra("id", dto.getId());
                                                startActivityForResult(intent, 1001);
                                            } else {
                                                Intent intent = new Intent(getActivity(), JobView.class);
                                                intent.putExtra("jobId", dto.getId());
                                                startActivityForResult(intent, 1001);
                                            }
                                        }
                                    });
                                    showSuccess();
                                } else {
                                    // On a non-999 code the server's msg is shown and the retry
                                    // view appears; the ListView keeps whatever adapter it had
                                    // before.
                                    AndroidUtils.showMsg(msg);
                                    showFail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure only shows the retry view, without a message,
                                // unlike publishJob.
                                showFail();
                            }
                        });
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns or other request codes leave both lists unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            this.dataTask();
            JobsEditView parent = (JobsEditView) getActivity();
            // When the host returns the on-list fragment, it reloads too, so both tabs reflect the
            // edit or publish.
            JobsOnView view = parent.getFragOn();
            if (view != null) {
                view.dataTask();
            }
        }
    }

    /**
     * These helpers toggle only the loading and failure overlays; the ListView's own visibility is
     * never changed.
     */
    void showLoading() {
        _loading.setVisibility(View.VISIBLE);
        _fail.setVisibility(View.GONE);
    }

    void showFail() {
        _fail.setVisibility(View.VISIBLE);
        _loading.setVisibility(View.GONE);
    }

    /**
     * Hides both overlays, leaving the list as the visible content.
     */
    void showSuccess() {
        _fail.setVisibility(View.GONE);
        _loading.setVisibility(View.GONE);
    }
}
