/*
 * Shows a paged list of resumes recommended to the company account. initTask loads page 1 and
 * replaces the list, and the adapter's load-more module calls moreTask to append later pages. Both
 * share pageNum, which holds the last page that loaded with data. convertData maps each server row
 * to a Resume_M, and tapping a row opens ResumeView for that resume.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.TimeUtils;
import cn.obsatro.zp.common.adapter.ResumeListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.com.view.ResumeView;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendResumeListActivity extends BaseActivity {

    private StatusLayout statusLayout;
    private RecyclerView recyclerView;
    private ResumeListAdapter adapter;

    /**
     * Last page loaded with data: 0 before the first success or after a refresh starts, and 1 once
     * initTask has shown rows.
     */
    private int pageNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zp_front_activity_recommendresumelist);

        TextView title = findViewById(R.id.nav_title);
        title.setText("推荐人才");

        View back = findViewById(R.id.nav_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view retries from page 1.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });


        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ResumeListAdapter();
        // Opens the resume detail screen, passing both the resume id and the owner's perId taken
        // from the tapped row.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Resume_M item = (Resume_M) adapter.getItem(position);

                Intent intent = new Intent(RecommendResumeListActivity.this, ResumeView.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("perId", item.getPerId());
                startActivity(intent);
            }
        });
        // Called by the adapter when the user scrolls near the end of the list; each call requests
        // the page after pageNum.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                moreTask();
            }
        });
        recyclerView.setAdapter(adapter);

        initTask();
    }


    /**
     * Resets pageNum to 0 before asking for page 1, so a failed or empty refresh leaves no page
     * counted. The list is only replaced once data arrives.
     */
    private void initTask() {
        statusLayout.showLoading();
        pageNum = 0;

        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.recruit.example/app/recommendResumeList")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("pn", 1)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String s) {
                        final JSONObject json = JSON.parseObject(s);
                        runOnUiThread(() -> {
                            int code = JsonUtils.getIntValue(json, "code");
                            String msg = JsonUtils.getStringValue(json, "msg");
                            if (code == 999) {
                                JSONArray list = json.getJSONArray("list");
                                // A success code with a null or empty list shows the plain empty
                                // state. A non-999 code shows the server's msg in the empty state
                                // instead.
                                if (list == null || list.isEmpty()) {
                                    statusLayout.showEmpty();
                                } else {
                                    List<Resume_M> data = convertData(list);
                                    adapter.setNewInstance(data);
                                    pageNum = 1;
                                    statusLayout.hide();
                                }
                            } else {
                                statusLayout.showEmpty(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // Network failure shows the error view, whose click handler calls initTask
                        // again.
                        runOnUiThread(() -> statusLayout.showError());
                    }
                });
    }

    private void moreTask() {
        // The page number is fixed when the request starts; for example, with pageNum 1 this asks
        // for page 2. pageNum only moves forward after a non-empty page arrives, so a failed
        // attempt retries the same page.
        int pn = pageNum + 1;
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.recruit.example/app/recommendResumeList")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("pn", pn)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String s) {
                        final JSONObject json = JSON.parseObject(s);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                if (code == 999) {
                                    JSONArray list = json.getJSONArray("list");
                                    if (list == null || list.isEmpty()) {
                                        // An empty page marks the end of the list, and the module
                                        // stops asking for more.
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        List<Resume_M> data = convertData(list);
                                        pageNum = pn;
                                        adapter.addData(data);
                                        adapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                } else {
                                    // A non-999 code is treated like a network failure: the module
                                    // shows its retry state, and pageNum stays where it was.
                                    adapter.getLoadMoreModule().loadMoreFail();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
                    }
                });
    }

    /**
     * Converts server rows in order. Several keys differ from the setters (face to pic, worksStr
     * to works, edusStr to edu, workWill to jobs), the sex and newFlag booleans become 1 or 0, and
     * updateTime milliseconds are formatted as "MM-dd".
     */
    private List<Resume_M> convertData(JSONArray data) {
        List<Resume_M> result = new ArrayList<>();
        for (int i=0; i<data.size(); i++) {
            JSONObject json = data.getJSONObject(i);
            Resume_M resume = new Resume_M();
            resume.setPerId(JsonUtils.getStringValue(json, "perId"));
            resume.setId(JsonUtils.getIntValue(json, "id"));
            resume.setPic(JsonUtils.getStringValue(json, "face"));
            resume.setRealname(JsonUtils.getStringValue(json, "realname"));
            resume.setSexId(JsonUtils.getBooleanValue(json, "sex") ? 1 : 0);
            resume.setAppraise(JsonUtils.getStringValue(json, "appraise"));
            resume.setIsNew(JsonUtils.getBooleanValue(json, "newFlag") ? 1 : 0);
            resume.setWorks(JsonUtils.getStringValue(json, "worksStr"));
            resume.setEdu(JsonUtils.getStringValue(json, "edusStr"));
            resume.setSalary(JsonUtils.getStringValue(json, "salaryStr"));
            resume.setJobs(JsonUtils.getStringValue(json, "workWill"));
            resume.setTime(TimeUtils.millis2String(JsonUtils.getLongValue(json, "updateTime"),"MM-dd"));

            result.add(resume);
        }
        return result;
    }
}
