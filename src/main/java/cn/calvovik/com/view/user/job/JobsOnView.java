/*
 * Shows a company's list of enabled jobs and offers an entry point for publishing a new one.
 * onCreateView inflates the layout, and initView wires the navigation, tab switch and retry
 * handlers, builds the publish dialog and starts dataTask. dataTask posts to the job-list
 * endpoint, turns each returned item into a JobDTO on the UI thread, installs a fresh adapter and
 * click handler, and toggles the loading and fail overlays through showLoading, showFail and
 * showSuccess. publishJob first posts to an init endpoint and, on success, binds the dialog's two
 * choices to the data in that response. Screens opened with request code 1001 feed back into
 * onActivityResult, which reloads this list and the host's other list.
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

/**
 * 职位启用
 *
 */
public class JobsOnView extends Fragment {
    /**
     * Only these two overlays change visibility in the show methods; _list is never hidden, and
     * only its adapter is replaced after a successful load.
     */
    private View _loading;
    private View _fail;
    private ListView _list;

    /**
     * Created anew on each publishJob call and dismissed in whichever callback runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Built once in initView and reused; its button listeners are rebound after each successful
     * init request, so they capture that response's JSON.
     */
    private MaterialDialog publishLayer;

    JobsOnAdapter adapter;
    /**
     * Points at the list the current dataTask is filling: it is empty from the start of the
     * request until the response is parsed, and stays empty if the request fails.
     */
    private List<JobDTO> dataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because a Fragment returns its view and the framework attaches it.
        View view = inflater.inflate(R.layout.view_jobson, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) view.findViewById(R.id.nav_title)).setText("职位管理");
        view.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity instead of popping this fragment.
                getActivity().finish();
            }
        });

        view.findViewById(R.id.nav_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishJob();
            }
        });

        LinearLayout tab1 = view.findViewById(R.id.tab1);
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host activity is JobsEditView; the cast fails for any other host.
                JobsEditView tab = (JobsEditView) getActivity();
                tab.selectTab(1);
            }
        });

        _loading = view.findViewById(R.id._loading);
        _fail = view.findViewById(R.id._fail);
        _list = view.findViewById(R.id._list);

        // Tapping the fail overlay retries the same load.
        _fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTask();
            }
        });

        // The custom view is built without a scroll wrapper; its buttons are bound later in
        // publishJob.
        publishLayer = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.layer_job_publish, false)
                .build();
        // The first load starts as soon as the views are wired, so _list is found before any
        // callback uses it.
        dataTask();
    }

    //发布职位
    private void publishJob() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the init request
        // is pending.
        progressDialog = ProgressDialog.show(getActivity(), null, "数据处理中...", true, false);
        Account_M comAccount = ZpUtils.getComAccount(getActivity());
        // Authenticates with the username and password of the account returned by
        // ZpUtils.getComAccount rather than with a token.
        NetUtils.builder().url("https://app.recruit.example/com/initJobAdd")
                .add("username", comAccount.getUsername())
                .add("password", comAccount.getPassword())
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onFail() {
                        // If the fragment has detached, getActivity() is null and the callback
                        // returns without touching dialogs or views.
                        final Activity activity = JobsOnView.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The dialog and the message are handled inside runOnUiThread, so they run
                        // on the main thread whichever thread calls back.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String backJson) {
                        // Parsed before the activity check and captured as final so the runnable
                        // and the button listeners below can read it.
                        final JSONObject json = JSON.parseObject(backJson);
                        final Activity activity = JobsOnView.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                int resultCode = JsonUtils.getIntValue(json, "resultCode");
                                String resultMsg = JsonUtils.getStringValue(json, "resultMsg");
                                // 999 is the success code for this endpoint; any other code only
                                // shows resultMsg.
                                if (resultCode == 999) {
                                    View customView = publishLayer.getCustomView();
                                    // If the dialog has no custom view, nothing is bound and the
                                    // dialog is not shown.
                                    if (customView != null) {
                                        customView.findViewById(R.id.publish1).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Forwards the contact fields from the init
                                                // response; this screen starts with startActivity,
                                                // so unlike the second option it never reaches
                                                // onActivityResult.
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
                                                // hide rather than dismiss keeps the same dialog
                                                // instance usable on the next publish.
                                                publishLayer.hide();
                                            }
                                        });
                                        customView.findViewById(R.id.publish2).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), TimeJobEditActivity.class);
                                                // Request code 1001 makes a RESULT_OK return reload
                                                // both job lists in onActivityResult.
                                                startActivityForResult(intent, 1001);
                                                publishLayer.hide();
                                            }
                                        });
                                        publishLayer.show();
                                    }
                                } else {
                                    AndroidUtils.showMsg(resultMsg);
                                }
                            }
                        });
                    }
                });
    }

    //获取列表
    public void dataTask() {
        showLoading();
        // A new list each call, so rows from an earlier load are not added to; the callback
        // appends to this captured list.
        final List<JobDTO> rows = new ArrayList<>();
        dataList = rows;
        Account_M comAccount = ZpUtils.getComAccount(getActivity());
        // Authenticates with the account token and the device uuid instead of the username and
        // password used by publishJob.
        NetUtils.builder().url("https://app.recruit.example/ac/jobList")
                .add("token", comAccount.getToken())
                .add("uuid", ZpUtils.getUuid(getActivity()))
                .add("tp", "1")
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onFail() {
                        final Activity activity = JobsOnView.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showFail();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String backJson) {
                        final JSONObject json = JSON.parseObject(backJson);
                        final Activity activity = JobsOnView.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This endpoint reports status under code and msg, not resultCode
                                // and resultMsg as the init endpoint does.
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                if (code == 999) {
                                    // An empty array still ends in showSuccess, with an adapter
                                    // that has no rows.
                                    JSONArray jsonArray = json.getJSONArray("list");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        int id = JsonUtils.getIntValue(jsonObject, "id");
                                        int jobType = JsonUtils.getIntValue(jsonObject, "jobType");
                                        String jobName = JsonUtils.getStringValue(jsonObject, "jobName");
                                        String require = JsonUtils.getStringValue(jsonObject, "require");
                                        int sendClicks = JsonUtils.getIntValue(jsonObject, "sendClicks");
                                        int viewClicks = JsonUtils.getIntValue(jsonObject, "viewClicks");
                                        long endTime = JsonUtils.getLongValue(jsonObject, "endTime");
                                        int remainDays = JsonUtils.getIntValue(jsonObject, "remainDays");
                                        String jobSortStr = JsonUtils.getStringValue(jsonObject, "jobSortStr");
                                        String settlementStr = JsonUtils.getStringValue(jsonObject, "settlementStr");

                                        JobDTO dto = new JobDTO();
                                        dto.setId(id);
                                        dto.setJobType(jobType);
                                        dto.setJobName(jobName);
                                        dto.setRequire(require);
                                        dto.setSendClicks(sendClicks);
                                        dto.setViewClicks(viewClicks);
                                        // Only the date part of endTime is kept, in yyyy-MM-dd
                                        // form.
                                        dto.setTime(TimeUtils.millis2String(endTime, "yyyy-MM-dd"));
                                        // Marked as ended only when remainDays is negative: -1
                                        // gives true, while 0 (the last day) gives false.
                                        dto.setEndTimeFlag(remainDays < 0);
                                        dto.setJobSortStr(jobSortStr);
                                        dto.setSettlementStr(settlementStr);
                                        rows.add(dto);
                                    }
                                    // A new adapter is built on each load, and this fragment is
                                    // handed to it through setParentView.
                                    adapter = new JobsOnAdapter(activity.getLayoutInflater(), rows);
                                    adapter.setParentView(JobsOnView.this);
                                    adapter.notifyDataSetChanged();
                                    _list.setAdapter(adapter);
                                    _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            JobDTO item = (JobDTO) parent.getItemAtPosition(position);
                                            // jobType 3 opens TimeJobPreviewActivity with the id
                                            // under the extra "id"; every other type opens JobView
                                            // with it under "jobId". Both use 1001, so a RESULT_OK
                                            // return reloads the lists.
                                            if (item.getJobType() == 3) {
                                                Intent intent = new Intent(getActivity(), TimeJobPreviewActivity.class);
                                                intent.putExtra("id", item.getId());
                                                startActivityForResult(intent, 1001);
                                            } else {
                                                Intent intent = new Intent(getActivity(), JobView.class);
                                                intent.putExtra("jobId", item.getId());
                                                startActivityForResult(intent, 1001);
                                            }
                                        }
                                    });
                                    // Hides both overlays so the list is uncovered; on a non-999
                                    // code the message is shown and the fail overlay offers a
                                    // retry.
                                    JobsOnView.this.showSuccess();
                                } else {
                                    AndroidUtils.showMsg(msg);
                                    JobsOnView.this.showFail();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return to request 1001 reloads. Other codes and cancelled screens leave
        // both lists as they are.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            this.dataTask();
            JobsEditView tab = (JobsEditView) this.getActivity();
            // The host's other list is reloaded only when getFragOff returns a fragment.
            if (tab.getFragOff() != null) {
                tab.getFragOff().dataTask();
            }
        }
    }

    /**
     * The loading overlay and the fail overlay are never visible together; each show method sets
     * both.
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
     * Both overlays go away, uncovering the list.
     */
    void showSuccess() {
        _fail.setVisibility(View.GONE);
        _loading.setVisibility(View.GONE);
    }
}
