/*
 * Shows a paged list of full-time resumes filtered by a big and a small job-class id, with a
 * search entry and a share button in the nav bar. Two JobClassLayer popups set bigId and smallId,
 * and each pick calls initTask. initTask fetches page 1 and replaces the rows, while moreTask
 * appends later pages on the adapter's load-more signal. loadGen acts as a reload generation, so
 * late page replies from an older filter are discarded. convertData maps JSON objects into
 * Resume_M rows, and tapping a row opens ResumeView with its id and perId, with no login check.
 */
package cn.obsatro.zp.front;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.TimeUtils;
import cn.obsatro.zp.common.adapter.ResumeListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.layer.JobClassLayer;
import cn.obsatro.zp.common.model.OptionDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.com.view.ResumeView;
import cn.calvovik.com.view.SearchActivity;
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

/**
 * 简历列表
 */

public class ResumeListActivity extends BaseActivity {
    private ResumeListAdapter adapter;
    /**
     * The same layer type is used twice: the big layer always lists top-level classes (parent 0),
     * and the small one lists the children of the chosen bigId.
     */
    private JobClassLayer bigClassLayer, smallClassLayer;

    /**
     * Class ids sent with every request, where 0 means not chosen. smallId only has meaning under
     * the current bigId.
     */
    private int bigId, smallId;
    private StatusLayout statusLayout;
    /**
     * Last page shown. initTask resets it to 0 and sets it to 1 once page 1 arrives with rows.
     */
    private int pageNum;
    /**
     * Reload generation, raised by each initTask and captured by moreTask.
     */
    private int loadGen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_front_activity_resumelist);

        initNav();
        initRecycler();

        // Assigned before the first initTask below, which calls showLoading on it.
        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });
        initTask();
    }

    private void initNav() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ImageButton nav_right = findViewById(R.id.nav_right);
        nav_right.setImageResource(R.drawable.ic_share);
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        TextView nav_search_text = findViewById(R.id.nav_search_text);
        nav_search_text.setText("请输入编号/职位/姓名");

        findViewById(R.id.nav_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResumeListActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        final TextView bigTitle = findViewById(R.id.bigClass);
        final TextView smallTitle = findViewById(R.id.smallClass);
        // Default labels for the two filters, shown until a class is picked.
        bigTitle.setText("职位类别");
        smallTitle.setText("小类");

        bigClassLayer = new JobClassLayer(this, new JobClassLayer.CallBack() {
            @Override
            public void onItemClick(OptionDTO item) {
                bigId = item.getId();
                // A new big class makes the old small class invalid, so smallId goes back to 0 and
                // its label to the default before reloading.
                smallId = 0;
                TextView textView = findViewById(R.id.bigClass);
                textView.setText(item.getName());

                textView = findViewById(R.id.smallClass);
                textView.setText("小类");
                initTask();
            }
        });

        smallClassLayer = new JobClassLayer(this, new JobClassLayer.CallBack() {
            @Override
            public void onItemClick(OptionDTO item) {
                // bigId is kept, and both ids are sent on the reload.
                smallId = item.getId();
                TextView textView = findViewById(R.id.smallClass);
                textView.setText(item.getName());
                initTask();
            }
        });

        findViewById(R.id.bigClass_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parent 0 is set on each open so the big layer lists top-level classes.
                bigClassLayer.setParentId(0);
                bigClassLayer.show(v);
            }
        });
        findViewById(R.id.smallClass_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Small classes depend on a big one; with bigId 0 the code only shows a prompt to
                // choose the big class first.
                if (bigId > 0) {
                    smallClassLayer.setParentId(bigId);
                    smallClassLayer.show(v);
                } else {
                    AndroidUtils.showMsg("请先选择大类");
                }
            }
        });
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);

        adapter = new ResumeListAdapter();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Rows come from convertData, and both the resume id and perId are handed to
                // ResumeView.
                Resume_M resume = (Resume_M) adapter.getItem(position);
                Intent intent = new Intent(ResumeListActivity.this, ResumeView.class);
                intent.putExtra("id", resume.getId());
                intent.putExtra("perId", resume.getPerId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                moreTask();
            }
        });

    }

    private void initTask() {
        statusLayout.showLoading();
        // Reset before the request, so until page 1 returns rows, a load-more would ask for page
        // 1.
        pageNum = 0;
        // Makes any load-more reply already in flight stale.
        loadGen++;
        NetUtils.Builder builder = NetUtils.builder()
                .url("http://app.talent.example/app/fullResumeList")
                .add("v", "190809")
                .add("pn", 1)
                .add("bigId", bigId)
                .add("smallId", smallId);

        // comId is sent whenever a company account is logged in, the same as in moreTask.
        if (ZpUtils.isComLogin(ResumeListActivity.this))
            builder.add("comId", ZpUtils.getComAccount(this).getComId());

        builder.post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                final JSONArray data = JSON.parseArray(result);
                runOnUiThread(() -> {
                    // A null parse result and an empty array both show the empty state with a
                    // no-data message.
                    if (data != null && !data.isEmpty()) {
                        final List<Resume_M> resumes = convertData(data);
                        adapter.setNewInstance(resumes);
                        pageNum = 1;
                        statusLayout.hide();
                    } else {
                        statusLayout.showEmpty("暂无数据");
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusLayout.showError();
                    }
                });
            }
        });
    }

    private void moreTask() {
        // After page 2 is shown, pn is 3. pageNum moves only on a non-empty success, so a failed
        // page is requested again.
        final int pn = pageNum + 1;
        final int gen = loadGen;

        NetUtils.Builder builder = NetUtils.builder()
                .url("http://app.talent.example/app/fullResumeList")
                .add("v", "190809")
                .add("pn", pn)
                .add("bigId", bigId)
                .add("smallId", smallId);

        if (ZpUtils.isComLogin(ResumeListActivity.this))
            builder.add("comId", ZpUtils.getComAccount(this).getComId());

        builder.post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                final JSONArray data = JSON.parseArray(result);
                runOnUiThread(() -> {
                    // A page that arrives after initTask started a new list is dropped, so rows of
                    // two filters are not mixed.
                    if (gen != loadGen) {
                        return;
                    }
                    if (data != null && !data.isEmpty()) {
                        if (data != null && !data.isEmpty()) {

                            final List<Resume_M> resumes = convertData(data);
                            adapter.addData(resumes);
                            // pageNum is advanced only after the rows are added.
                            pageNum = pn;
                            adapter.getLoadMoreModule().loadMoreComplete();

                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }

                    } else {
                        // An empty or unparsable page marks the end of the list.
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }

                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure keeps pageNum, so the next load-more asks for the same page; the
                        // generation check is not applied here.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }

    /**
     * Builds the shared link from the current filter ids: bigId 3 and smallId 0 give the query
     * bigClassId=3&smallClassId=0. The same string is passed as both url and text, along with the
     * app name and a logo image.
     */
    public void doShare() {
        final String url = "http://m.talent.example/persearch?bigClassId=" + bigId + "&smallClassId=" + smallId;
        final String text = "http://m.talent.example/persearch?bigClassId=" + bigId + "&smallClassId=" + smallId;
        ShareUtils.show(getResources().getString(R.string.app_name), this, "找人才", url, "http://app.talent.example/images/brand/logo.png", text);
    }

    /**
     * Copies each JSON object field by field into a Resume_M. Unlike the part-time list, face is
     * kept as the raw stored name with no URL prefix.
     */
    private List<Resume_M> convertData(JSONArray data) {
        final List<Resume_M> resumes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            final JSONObject item = data.getJSONObject(i);
            final Resume_M resumeM = new Resume_M();
            resumeM.setPerId(JsonUtils.getStringValue(item, "perId"));
            resumeM.setId(JsonUtils.getIntValue(item, "id"));
            resumeM.setPic(JsonUtils.getStringValue(item, "face"));
            resumeM.setRealname(JsonUtils.getStringValue(item, "realname"));
            // Boolean flags are stored as 1 or 0: sex true gives sexId 1, and newFlag true gives
            // isNew 1.
            resumeM.setSexId(JsonUtils.getBooleanValue(item, "sex") ? 1 : 0);
            resumeM.setAppraise(JsonUtils.getStringValue(item, "appraise"));
            resumeM.setIsNew(JsonUtils.getBooleanValue(item, "newFlag") ? 1 : 0);
            resumeM.setWorks(JsonUtils.getStringValue(item, "worksStr"));
            resumeM.setEdu(JsonUtils.getStringValue(item, "edusStr"));
            resumeM.setSalary(JsonUtils.getStringValue(item, "salaryStr"));
            resumeM.setJobs(JsonUtils.getStringValue(item, "workWill"));
            // updateTime, in epoch milliseconds, is formatted as month-day, so a March 5 timestamp
            // becomes 03-05.
            resumeM.setTime(TimeUtils.millis2String(JsonUtils.getLongValue(item, "updateTime"), "MM-dd"));
            resumes.add(resumeM);
        }
        return resumes;
    }
}
