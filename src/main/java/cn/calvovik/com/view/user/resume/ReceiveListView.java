/*
 * Shows the resumes a company account has received as a list, filtered by a status tab (1, 2 or 3)
 * and by a job picked from a popup, with paging and an error/empty/progress status layout. Tapping
 * a tab or a job stores the filter and calls initTask, which fetches page 1 and either builds the
 * adapter on first success or swaps its data. Scrolling to the end calls moreTask for the next
 * page. Tapping a row opens one of two resume screens for a result. onActivityResult drops that
 * row if the resume came back under a different status than the shown tab.
 */
package cn.calvovik.com.view.user.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.TimeUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.layer.JobListLayer;
import cn.obsatro.zp.common.model.OptionDTO;
import cn.obsatro.zp.common.model.ResumeDTO;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.adapter.ResumeListAdapter;
import cn.obsatro.zp.front.PartResumeActivity;
import cn.calvovik.com.view.user.msg.ResumeView;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Every network callback does its parsing on the callback's thread and posts all view and adapter
 * changes through runOnUiThread.
 */
public class ReceiveListView extends BaseActivity {

    private StatusLayout statusLayout;
    private RecyclerView recyclerView;

    /**
     * Status tab sent as statusId. It is only set in selectStatus and is 1 until a tab is tapped.
     */
    private int selectedStatus = 1;

    // 分页
    private int pageNum;

    private TextView _navTitle;
    private JobListLayer jobListLayer;
    private List<OptionDTO> jobList;
    /**
     * Job filter sent as jobId. It stays 0 until an option is picked in the job popup.
     */
    private int selectedJob;

    private TextView _newResume, _invited, _wrong;
    /**
     * Adapter position of the row last opened, which onActivityResult removes. It is only valid
     * while the list has not been reloaded since the tap.
     */
    private int clickedResumeIndex;
    private final int REQUEST_CODE_RESUME = 1001;
    /**
     * Created once, on the first non-empty response; later loads replace its data instead of
     * creating a new adapter.
     */
    private ResumeListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_view_receivelist);
        StatusBarUtils.setStatusBar(this);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        /* 标题点击事件 */
        _navTitle = findViewById(R.id.nav_title);
        _navTitle.setText("全部职位");
        _navTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built lazily on the first title tap and then reused, so its
                // callback stays bound to this activity's fields.
                if (jobListLayer == null) {
                    jobListLayer = new JobListLayer(ReceiveListView.this, new JobListLayer.CallBack() {
                        @Override
                        public void onItemClick(OptionDTO option) {
                            _navTitle.setText(option.getName());
                            selectedJob = option.getId();
                            // A new job resets paging: initTask asks for page 1 with the new jobId
                            // and keeps the current status tab.
                            initTask();
                        }
                    });
                }
                jobListLayer.show(_navTitle);
            }
        });
        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                // Retry repeats the first-page request with whatever job and status are selected
                // now.
                initTask();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        // init status layer
        _newResume = findViewById(R.id.newResume);
        _newResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(1);
            }
        });
        _invited = findViewById(R.id.invited);
        _invited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(2);
            }
        });
        _wrong = findViewById(R.id.wrong);
        _wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(3);
            }
        });

        // init data
        selectStatus(selectedStatus);
    }

    /**
     * Restyles the three tabs, records the choice and reloads page 1. onCreate calls it with 1,
     * which makes the first request. All tabs are reset to the plain style first, so exactly one
     * stays highlighted.
     */
    private void selectStatus(int which) {
        _newResume.setBackgroundResource(R.drawable.aaa_tab_item_style1);
        _newResume.setTextColor(getResources().getColor(R.color.text_black));
        _invited.setBackgroundResource(R.drawable.aaa_tab_item_style1);
        _invited.setTextColor(getResources().getColor(R.color.text_black));
        _wrong.setBackgroundResource(R.drawable.aaa_tab_item_style1);
        _wrong.setTextColor(getResources().getColor(R.color.text_black));
        if (which == 1) {
            _newResume.setBackgroundResource(R.drawable.aaa_tab_item_style1_selected);
            _newResume.setTextColor(getResources().getColor(R.color.global_baseColor));
        } else if (which == 2) {
            _invited.setBackgroundResource(R.drawable.aaa_tab_item_style1_selected);
            _invited.setTextColor(getResources().getColor(R.color.global_baseColor));
        } else {
            _wrong.setBackgroundResource(R.drawable.aaa_tab_item_style1_selected);
            _wrong.setTextColor(getResources().getColor(R.color.global_baseColor));
        }

        // The field must be set before initTask, because the request reads selectedStatus when it
        // is built.
        selectedStatus = which;
        initTask();
    }

    /**
     * Loads page 1 for the current job and status. The progress view shows until one of four
     * outcomes: an error view for a non-999 code or a failed call, an empty view for an empty
     * list, or the list for data. On the empty path the adapter and pageNum are left unchanged.
     */
    private void initTask() {
        statusLayout.showProgress();
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.example/app/receivedResumeList")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("pn", 1)
                .add("jobId", selectedJob)
                .add("statusId", selectedStatus)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject resultObj = JSON.parseObject(json);
                        int code = JsonUtils.getIntValue(resultObj, "code");
                        String msg = JsonUtils.getStringValue(resultObj, "msg");
                        // Only code 999 is handled as success. Any other code shows the
                        // server message and the error view.
                        if (code != 999) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidUtils.showMsg(msg);
                                    statusLayout.showError();
                                }
                            });
                        } else {
                            // The rows come from the "list" array of the response; convertData
                            // turns each element into a ResumeDTO.
                            JSONArray jsonArray = resultObj.getJSONArray("list");
                            if (jsonArray.isEmpty()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusLayout.showEmpty();
                                    }
                                });
                            } else {
                                // Conversion happens before posting, so only the finished list
                                // crosses to the UI thread.
                                List<ResumeDTO> records = convertData(jsonArray);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The layout manager, load-more listener and row-click
                                        // listener are attached only here, once. Later reloads
                                        // need only setNewInstance.
                                        if (adapter == null) {
                                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReceiveListView.this);
                                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                            recyclerView.setLayoutManager(linearLayoutManager);
                                            adapter = new ResumeListAdapter(records);
                                            recyclerView.setAdapter(adapter);

                                            // on load more
                                            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                                @Override
                                                public void onLoadMore() {
                                                    moreTask();
                                                }
                                            });

                                            // 点击某一项
                                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                                                    // The row is read from the adapter's current data,
                                                    // so the position matches what the list shows after
                                                    // any reload or removal.
                                                    ResumeDTO clickedRecord = (ResumeDTO) adapter.getData().get(position);

                                                    clickedResumeIndex = position;
                                                    // A row with postStatus 1 is switched to 2 and
                                                    // redrawn at once, before the resume screen opens.
                                                    // The change exists only in the local list until the
                                                    // next reload.
                                                    if (clickedRecord.getPostStatus() == 1) {
                                                        clickedRecord.setPostStatus(2);
                                                        adapter.setData(position, clickedRecord);
                                                    }

                                                    // resumeType 1 opens ResumeView, which also gets
                                                    // perId. Every other type opens PartResumeActivity
                                                    // without perId. Both use the same request code.
                                                    if (clickedRecord.getResumeType() == 1) {
                                                        Intent intent = new Intent(ReceiveListView.this, ResumeView.class);
                                                        intent.putExtra("id", clickedRecord.getId());
                                                        intent.putExtra("perId", clickedRecord.getPerId());
                                                        intent.putExtra("msgId", clickedRecord.getMsgId());
                                                        intent.putExtra("jobId", clickedRecord.getJobId());
                                                        // The current tab is passed along so the opened
                                                        // screen can return a selectedStatus that
                                                        // onActivityResult compares with it.
                                                        intent.putExtra("selectedStatus", selectedStatus);
                                                        startActivityForResult(intent, REQUEST_CODE_RESUME);
                                                    } else {
                                                        Intent intent = new Intent(ReceiveListView.this, PartResumeActivity.class);
                                                        intent.putExtra("id", clickedRecord.getId());
                                                        intent.putExtra("msgId", clickedRecord.getMsgId());
                                                        intent.putExtra("jobId", clickedRecord.getJobId());
                                                        intent.putExtra("selectedStatus", selectedStatus);
                                                        startActivityForResult(intent, REQUEST_CODE_RESUME);
                                                    }
                                                }
                                            });
                                        } else {
                                            // A reload replaces the whole list, which also clears
                                            // rows loaded by moreTask.
                                            adapter.setNewInstance(records);
                                        }
                                        // The paging counter restarts here, so the next load-more
                                        // asks for page 2.
                                        pageNum = 1;
                                        statusLayout.hide();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The error view's click listener then retries through initTask.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    /**
     * Requests page pageNum + 1 with the same filters. It also sends the msgId of the first shown
     * row as firstId. It runs only from the load-more listener, which exists only once the adapter
     * holds data, so getItem(0) has a row to read.
     */
    private void moreTask() {
        // Example: after a first load pageNum is 1, so pn is 2. pageNum becomes 2 only on the
        // success branch that has new rows. After a failure or an end result, the next attempt
        // asks for 2 again.
        final int pn = pageNum + 1;
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.example/app/receivedResumeList")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("pn", pn)
                .add("jobId", selectedJob)
                .add("statusId", selectedStatus)
                .add("firstId", adapter.getItem(0).getMsgId().intValue())
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject resultObj = JSON.parseObject(json);
                        int code = JsonUtils.getIntValue(resultObj, "code");
                        // Any code other than 999 marks the load as failed. Unlike initTask, no
                        // server message is shown.
                        if (code != 999) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.getLoadMoreModule().loadMoreFail();
                                        }
                                    });
                                }
                            });
                        } else {
                            JSONArray jsonArray = resultObj.getJSONArray("list");
                            // Loading stops when the list is empty or has as many items as are
                            // already shown. Example: 10 rows shown and 10 returned ends loading;
                            // 15 returned replaces the list with 15 and sets pageNum to pn.
                            if (jsonArray.isEmpty() || adapter.getData().size() == jsonArray.size()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                });
                            } else {
                                List<ResumeDTO> records = convertData(jsonArray);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageNum = pn;
                                        // The returned rows replace the adapter's data instead of
                                        // being appended, so the response for page pn is what the
                                        // list shows.
                                        adapter.setNewInstance(records);
                                        adapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // loadMoreFail lets the adapter offer another attempt, which calls
                                // moreTask again with the same pn.
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
                    }
                });
    }

    /**
     * Maps each JSON row to a ResumeDTO in array order, so row i of the response is position i in
     * the adapter. The values are read through JsonUtils getters. An empty array gives an empty
     * list.
     */
    private List<ResumeDTO> convertData(JSONArray jsonArray) {
        List<ResumeDTO> records = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject record = jsonArray.getJSONObject(i);
            String perId = JsonUtils.getStringValue(record, "perId");
            int id = JsonUtils.getIntValue(record, "id");
            String face = JsonUtils.getStringValue(record, "face");
            String realname = JsonUtils.getStringValue(record, "realname");
            String worksStr = JsonUtils.getStringValue(record, "worksStr");
            boolean sex = JsonUtils.getBooleanValue(record, "sex");
            String sexStr = JsonUtils.getStringValue(record, "sexStr");
            String edusStr = JsonUtils.getStringValue(record, "edusStr");
            // createTime is read as epoch milliseconds and stored only as text in the pattern
            // yy/MM/dd.
            String createTimeStr = TimeUtils.millis2String(JsonUtils.getLongValue(record, "createTime"), "yy/MM/dd");
            boolean pass = JsonUtils.getBooleanValue(record, "pass");
            int age = JsonUtils.getIntValue(record, "age");
            String title = JsonUtils.getStringValue(record, "title");
            int msgId = JsonUtils.getIntValue(record, "msgId");
            int jobId = JsonUtils.getIntValue(record, "jobId");
            int resumeType = JsonUtils.getIntValue(record, "resumeType");
            int postStatus = JsonUtils.getIntValue(record, "postStatus");
            ResumeDTO entity = new ResumeDTO();
            entity.setResumeType(resumeType);
            entity.setFace(face);
            entity.setWorksStr(worksStr);
            entity.setSex(sex);
            entity.setSexStr(sexStr);
            entity.setEdusStr(edusStr);
            entity.setCreateTimeStr(createTimeStr);
            entity.setPass(pass);
            entity.setAge(age);
            entity.setPostStatus(postStatus);
            entity.setRealname(realname);
            entity.setTitle(title);
            entity.setMsgId(msgId);
            entity.setPerId(perId);
            entity.setJobId(jobId);
            entity.setId(id);
            records.add(entity);
        }
        return records;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RESUME && resultCode == RESULT_OK) {
            // A missing extra yields 0, which never equals a tab value of 1 to 3, so in that case
            // the row is removed.
            int clickedStatus = data.getIntExtra("selectedStatus", 0);
            if (selectedStatus != clickedStatus) {
                // Example: on tab 1, a resume returned with status 2 no longer belongs in this
                // view, so the row at clickedResumeIndex is dropped without refetching.
                adapter.remove(clickedResumeIndex);
            }
        }
    }
}
