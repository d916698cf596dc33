/*
 * Shows the company's jobs list for tp 1 in a fragment whose host must be a JobsEditView, using
 * the DeperatedNetUtils client instead of JHttp. dataTask posts the user's token, the device uuid
 * and tp. On the UI thread it then parses the reply's list array into JobDTOs, gives them to a
 * JobsOnAdapter linked back to this fragment, and routes item taps to a preview screen. The
 * adapter's refresh buttons call back into showLoading, showSuccess and dataTask here. A preview
 * that closes with RESULT_OK reloads this list and the fragment returned by getFragOff.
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
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.activity.PartJobPreviewActivity;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JobsOnView extends Fragment {
    private TextView _fail;
    private ListView _list;
    /**
     * Points at the list being filled by the most recent dataTask call.
     */
    private List<JobDTO> dataList;
    JobsOnAdapter adapter;

    public JobsOnView() {}

    /**
     * JobsOnAdapter reaches the dialog through showLoading and showSuccess, which call these
     * methods.
     */
    public void showLoadingDialog(){
        LoadingDialog.show(getActivity());
    }

    public void hideLoadingDialog(){
        LoadingDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_jobson, container, false);
        initView(view);
        return view;
    }

    /**
     * Adds nothing to the framework's onStart; loading starts from initView instead.
     */
    @Override
    public void onStart() {
        super.onStart();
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

        ((LinearLayout)view.findViewById(R.id.tab1)).setOnClickListener(new View.OnClickListener() {
            // Tapping tab1 asks the host to select tab 1, and the cast fails unless the host is a
            // JobsEditView.
            @Override
            public void onClick(View v) {
                ((JobsEditView)getActivity()).selectTab(1);
            }
        });

        _fail = view.findViewById(R.id._fail);
        _list = (ListView) view.findViewById(R.id._list);

        // The failure text doubles as a retry control.
        _fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTask();
            }
        });

        // Runs after _fail has been assigned, because showLoading changes its visibility.
        dataTask();
    }

    private void publishJob() {
        MyUtils.publishJob(getActivity());
    }

    /**
     * Creates a new list and points dataList at it before the request. The callback fills that
     * captured list, not whatever dataList refers to when the reply arrives.
     */
    public void dataTask() {
        showLoading();
        final List<JobDTO> list = new ArrayList<>();
        dataList = list;

        // The request needs a logged-in company user, whose token is sent with every call.
        Login_ComUser user = SecurityUtil.getComUser();
        String token = user.getToken();
        String uuid =  ZpUtils.getUuid();
        // tp is sent as text, like every other field of this request.
        String tp = "1";

        DeperatedNetUtils.builder()
                .url("https://api.jobs.example/ac/jobList")
                .add("token", token)
                .add("uuid", uuid)
                .add("tp", tp)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply is parsed before the attachment check; everything after that,
                        // including per-job parsing, runs on the main thread.
                        JSONObject json = JSON.parseObject(response);
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                // Here code 999 marks success and the jobs arrive under "list",
                                // unlike the 1000 and "data" that JobsOffView expects. Any other
                                // code shows the server's msg.
                                if (code == 999) {
                                    JSONArray array = json.getJSONArray("list");
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject job = array.getJSONObject(i);
                                        int id = JsonUtils.getIntValue(job,"id");
                                        int jobType = JsonUtils.getIntValue(job,"jobType");
                                        String jobName = JsonUtils.getStringValue(job,"jobName");
                                        String require = JsonUtils.getStringValue(job,"require");
                                        int send = JsonUtils.getIntValue(job,"sendClicks");
                                        int hits = JsonUtils.getIntValue(job,"viewClicks");
                                        // endTime arrives as epoch milliseconds and is formatted
                                        // as yyyy-MM-dd in the default locale.
                                        long millis = JsonUtils.getLongValue(job,"endTime");
                                        int remin = JsonUtils.getIntValue(job,"remainDays");
                                        String jobSortStr = JsonUtils.getStringValue(job, "jobSortStr");
                                        String settlementStr = JsonUtils.getStringValue(job, "settlementStr");

                                        JobDTO jobOn = new JobDTO();
                                        jobOn.setId(id);
                                        jobOn.setJobType(jobType);
                                        jobOn.setJobName(jobName);
                                        jobOn.setRequire(require);
                                        jobOn.setSendClicks(send);
                                        jobOn.setViewClicks(hits);
                                        String date = TimeUtils.millis2String(millis, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                                        jobOn.setTime(date);
                                        // A negative remainDays marks the job as expired, which
                                        // the adapter shows with the expire label. For example, -1
                                        // sets the flag and 0 does not.
                                        jobOn.setEndTimeFlag(remin < 0);
                                        jobOn.setJobSortStr(jobSortStr);
                                        jobOn.setSettlementStr(settlementStr);
                                        list.add(jobOn);
                                    }
                                    // Each load builds a new adapter instead of updating the old
                                    // one. Linking it to this fragment is what lets the row
                                    // refresh buttons drive the dialog and reloads.
                                    adapter = new JobsOnAdapter(activity.getLayoutInflater(), list);
                                    adapter.setParentView(JobsOnView.this);
                                    adapter.notifyDataSetChanged();
                                    _list.setAdapter(adapter);
                                    _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            JobDTO dto = (JobDTO)parent.getItemAtPosition(position);
                                            // jobType 3 opens the part-time preview with the id
                                            // under "id", and other types open the full-time
                                            // preview with it under "jobId". Request code 1001
                                            // links the return to onActivityResult.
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
                                } else {
                                    showFail(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        Activity activity = getActivity();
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
        // Only RESULT_OK from a preview triggers a reload. The other tab's fragment is reloaded
        // too, but only when the host already holds one.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            dataTask();
            JobsEditView activity = (JobsEditView)getActivity();
            if (activity.getFragOff() != null) {
                activity.getFragOff().dataTask();
            }
        }
    }


    /**
     * Hides any earlier failure text while the dialog is showing.
     */
    void showLoading() {
        showLoadingDialog();
        _fail.setVisibility(View.GONE);
    }

    /**
     * Leaves the list as it is and shows msg in the failure view until the next load.
     */
    void showFail(String msg) {
        hideLoadingDialog();
        _fail.setVisibility(View.VISIBLE);
        _fail.setText(msg);
    }

    /**
     * JobsOnAdapter also calls this to close the dialog after a refresh that did not lead to a
     * reload.
     */
    void showSuccess() {
        hideLoadingDialog();
        _fail.setVisibility(View.GONE);
    }

}
