/*
 * Shows a paged, keyword-filtered list of resumes fetched from a search endpoint, and opens a
 * resume detail screen when a row is tapped. onCreate reads the keywords extra, wires the toolbar
 * and the list, then calls initTask. initTask loads the first page and moves the StatusLayout
 * through loading, empty, error or hidden. Scrolling near the end triggers moreTask, which
 * requests the page after pageNum, appends the results and reports back to the adapter's load-more
 * module. Both requests use convertData to map JSON objects onto Resume_M, and pageNum links them
 * as the last page successfully shown.
 */
package cn.calvovik.com.view;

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

public class PerListActivity extends BaseActivity {

    private StatusLayout statusLayout;
    private ResumeListAdapter adapter;
    private String keywords;
    /**
     * Last page number shown, 0 until the first page loads, so a load-more fired before then asks
     * for page 1.
     */
    private int pageNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_perlistactivity);

        // May be null if the extra is absent; it is sent unchanged in both requests.
        keywords = getIntent().getStringExtra("keywords");

        initNav();
        initRecycler();

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view repeats the whole first-page load, which also resets pageNum.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });

        initTask();
    }

    private void initNav() {
        ((TextView) findViewById(R.id.nav_title)).setText("简历");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ResumeListAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem may return null; then the detail screen receives id 0 and a null perId
                // instead of failing here.
                Resume_M resume_m = (Resume_M) adapter.getItem(position);
                Intent intent = new Intent(PerListActivity.this, ResumeView.class);
                intent.putExtra("id", resume_m == null ? 0 : resume_m.getId());
                intent.putExtra("perId", resume_m == null ? null : resume_m.getPerId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // moreTask ends every outcome with loadMoreComplete, loadMoreEnd or loadMoreFail, so the
        // load-more module always leaves its loading state.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                moreTask();
            }
        });
    }

    private void initTask() {
        statusLayout.showLoading();
        // Reset before the request, so a load-more asks for page 1 until this load succeeds; the
        // first page is always requested as pn 1.
        pageNum = 0;
        Account_M account_m = ZpUtils.getComAccount(this);
        String url = "https://api.jobsite.example/app/searchResume";
        NetUtils.builder()
                .url(url)
                .add("token", account_m.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("pn", 1)
                .add("keywords", keywords)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The response is parsed in the callback, and the view work is then passed
                        // to runOnUiThread, which runs it at once on the main thread or queues it
                        // otherwise.
                        final JSONObject json = JSON.parseObject(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int apiCode = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                // 999 is the server's success code
                                if (apiCode != 999) {
                                    statusLayout.showEmpty(msg);
                                    return;
                                }
                                // A success code with missing or empty data shows the plain empty
                                // view, without the server message.
                                JSONArray resumeList = json.getJSONArray("data");
                                if (resumeList == null || resumeList.isEmpty()) {
                                    statusLayout.showEmpty();
                                    return;
                                }
                                // setNewInstance replaces any earlier rows, so a retry or reload
                                // starts a fresh list; pageNum becomes 1 only here, after the page
                                // is actually shown.
                                List<Resume_M> resumeMList = convertData(resumeList);
                                adapter.setNewInstance(resumeMList);
                                pageNum = 1;
                                statusLayout.hide();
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
        // Computed once and captured by the callback: for example, pageNum 3 requests pn 4, and
        // pageNum moves to 4 only after those rows arrive, so a failed page is requested again on
        // retry.
        final int pn = pageNum + 1;
        Account_M account_m = ZpUtils.getComAccount(this);
        String url = "https://api.jobsite.example/app/searchResume";
        NetUtils.builder()
                .url(url)
                .add("token", account_m.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("pn", pn)
                .add("keywords", keywords)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        final JSONObject json = JSON.parseObject(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int apiCode = JsonUtils.getIntValue(json, "code");
                                // Unlike initTask, a non-success code here counts as end of data
                                // rather than an error, and its message is not shown.
                                if (apiCode != 999) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                    return;
                                }
                                JSONArray resumeList = json.getJSONArray("data");
                                if (resumeList == null || resumeList.isEmpty()) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                    return;
                                }
                                List<Resume_M> resumeMList = convertData(resumeList);
                                // addData appends after the existing rows; advancing pageNum only
                                // after this keeps it equal to the last page actually added.
                                adapter.addData(resumeMList);
                                pageNum = pn;
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        });
                    }

                    // loadMoreFail leaves pageNum unchanged, so the module's retry repeats the
                    // same pn.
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
     * Builds a new list with one Resume_M per array element, in the same order; both callers
     * return early on an empty array, so they never pass one here.
     */
    private List<Resume_M> convertData(JSONArray resumeList) {
        List<Resume_M> resumeMList = new ArrayList<>();
        for (int i = 0; i < resumeList.size(); i++) {
            JSONObject r = resumeList.getJSONObject(i);
            Resume_M resumeM = new Resume_M();
            resumeM.setPerId(JsonUtils.getStringValue(r, "perId"));
            resumeM.setId(JsonUtils.getIntValue(r, "id"));
            resumeM.setPic(JsonUtils.getStringValue(r, "face"));
            resumeM.setRealname(JsonUtils.getStringValue(r, "realname"));
            // The boolean sex and newFlag fields become ints, with true giving 1 and false giving
            // 0.
            resumeM.setSexId(JsonUtils.getBooleanValue(r, "sex") ? 1 : 0);
            resumeM.setAppraise(JsonUtils.getStringValue(r, "appraise"));
            resumeM.setIsNew(JsonUtils.getBooleanValue(r, "newFlag") ? 1 : 0);
            resumeM.setWorks(JsonUtils.getStringValue(r, "worksStr"));
            resumeM.setEdu(JsonUtils.getStringValue(r, "edusStr"));
            resumeM.setSalary(JsonUtils.getStringValue(r, "salaryStr"));
            resumeM.setJobs(JsonUtils.getStringValue(r, "workWill"));
            long time = JsonUtils.getLongValue(r, "updateTime");
            // updateTime is read as milliseconds and formatted as month and day only, so the year
            // is dropped.
            String timeStr = TimeUtils.millis2String(time, "MM-dd");
            resumeM.setTime(timeStr);
            resumeMList.add(resumeM);
        }
        return resumeMList;
    }

}
