/*
 * Lists jobs filtered by a top-level category id and a subcategory id, starting from the cate1Id
 * intent extra with no subcategory. The two category bars open CatePop, and each pick comes back
 * through cateTask, which updates the ids and bar labels and reloads. initTask fetches page 1 and
 * rebuilds the list adapter; moreTask appends later pages as the user scrolls. cate1Id, cate2Id,
 * pageNum and adapter are shared by these methods, and network callbacks post every UI change with
 * runOnUiThread.
 */
package cn.calvovik.per.view.front.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.adapter.JobListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.JobDTO;
import cn.calvovik.per.R;
import cn.calvovik.per.SearchActivity;
import cn.calvovik.per.model.CateModel;
import cn.calvovik.per.view.front.JobView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class JobsView extends BaseActivity {
    /**
     * Current filter ids sent with every request; cate2Id 0 means no subcategory is chosen, and
     * cate1Id falls back to 0 when the intent has no extra.
     */
    private int cate1Id;
    private int cate2Id;

    private LinearLayout _cate1;
    private LinearLayout _cate2;

    private StatusLayout statusLayout;

    /**
     * Last page shown: 0 while page 1 loads, 1 after it succeeds, then raised only when moreTask
     * gets a non-empty page.
     */
    private int pageNum;

    /**
     * Rebuilt on each successful initTask and null until the first one; moreTask is reached only
     * through this adapter's load-more listener, so it always finds an adapter.
     */
    private JobListAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_jobshascate);
        Intent intent = getIntent();
        String cate1Name = intent.getStringExtra("cate1");
        cate1Id = intent.getIntExtra("cate1Id", 0);

        _cate1 = findViewById(R.id._cate1);
        _cate2 = findViewById(R.id._cate2);

        View navLeft = findViewById(R.id.nav_left);
        navLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        ImageButton navRight = findViewById(R.id.nav_right);
        navRight.setImageResource(R.drawable.ic_share);
        navRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });

        TextView _searchHit = findViewById(R.id.nav_search_text);
        _searchHit.setText("请输入职位或企业名称");
        View navSearch = findViewById(R.id.nav_search);
        navSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobsView.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // Each bar's first child must be a TextView holding its label; cateTask rewrites the same
        // children.
        TextView cate1View = (TextView) _cate1.getChildAt(0);
        cate1View.setText(cate1Name);

        TextView cate2View = (TextView) _cate2.getChildAt(0);
        // The subcategory label starts as the generic placeholder that stands for cate2Id 0.
        cate2View.setText("小类");

        statusLayout = findViewById(R.id.statusLayout);
        // The error view retries the first page with whatever filter is current.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        initTask();

        _cate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCate1();
            }
        });
        _cate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCate2();
            }
        });
    }

    private void doCate1() {
        CatePop pop = new CatePop(this, 0);
        pop.showPopupWindow(_cate1);
    }

    private void doCate2() {
        // Passes the current top-level id; when it is 0 the popup lists top-level categories
        // instead, and a pick there goes through the cate1 path of cateTask.
        CatePop pop = new CatePop(this, cate1Id);
        pop.showPopupWindow(_cate2);
    }

    /**
     * Exactly one argument is expected to be non-null: a null cate2 means cate1 is a new top-level
     * pick. Example: picking top-level 3 while cate2Id is 12 sets cate1Id 3, resets cate2Id to 0
     * and its label, then reloads.
     */
    public void cateTask(CateModel cate1, CateModel cate2) {
        if (cate2 == null) {
            this.cate1Id = cate1.getCateId();
            TextView cate1View = (TextView) _cate1.getChildAt(0);
            cate1View.setText(cate1.getCate());

            this.cate2Id = 0;
            TextView cate2View = (TextView) _cate2.getChildAt(0);
            cate2View.setText("小类");
        } else {
            this.cate2Id = cate2.getCateId();
            TextView cate2View = (TextView) _cate2.getChildAt(0);
            cate2View.setText(cate2.getCate());
        }

        // Any change in category restarts the list from page 1.
        initTask();
    }

    private void initTask() {
        statusLayout.showLoading();
        // Reset so no earlier page count survives a new filter; it is set to 1 only when page 1
        // succeeds.
        pageNum = 0;

        String url = "http://app.jobsite.example/ap/jobListByClass?pn=1&firstClassId=" + this.cate1Id + "&secondClassId=" + this.cate2Id;

        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // The response is a JSON array of job objects, converted before the UI is
                        // touched.
                        JSONArray items = JSON.parseArray(json);
                        final List<JobDTO> dataList = convertData(items);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh manager and adapter replace the old ones, so results
                                // from the previous filter are discarded, not merged.
                                LinearLayoutManager manager = new LinearLayoutManager(JobsView.this);
                                manager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(manager);

                                adapter = new JobListAdapter();
                                adapter.setNewInstance(dataList);
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Reads from the adapter's own data, which also holds the
                                        // appended pages.
                                        JobDTO item = (JobDTO) adapter.getData().get(position);
                                        Intent intent = new Intent(JobsView.this, JobView.class);
                                        intent.putExtra("jobId", item.getId());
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
        // pn is fixed when the request starts. Example: pageNum 1 asks for page 2; a non-empty
        // reply sets pageNum to 2, while an empty reply or a failure leaves it at 1.
        final int pn = pageNum + 1;
        String url = "http://app.jobsite.example/ap/jobListByClass?firstClassId=" + this.cate1Id + "&secondClassId=" + this.cate2Id + "&pn=" + pn;

        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String json) {
                        JSONArray items = JSON.parseArray(json);
                        // An empty page marks the end, so the adapter stops asking for more.
                        if (items.isEmpty()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            });
                        } else {
                            final List<JobDTO> dataList = convertData(items);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pageNum = pn;
                                    adapter.addData(dataList);
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // pageNum is unchanged here, so the next load-more request asks
                                // for the same page.
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
                    }
                });
    }

    /**
     * Both links carry the current cate1Id and cate2Id, and they are passed to ShareUtils.show
     * with the app name, a fixed title and a logo image.
     */
    public void doShare() {
        String url = "http://m.jobsite.example/jobsearch/?C=" + this.cate1Id + "&sC=" + this.cate2Id;
        String shareUrl = "http://m.jobsite.example/jobsearch/?C=" + this.cate1Id + "&sC=" + this.cate2Id;
        ShareUtils.show(getResources().getString(R.string.app_name),
                this,
                "找工作",
                url,
                "http://app.jobsite.example/images/app/logo.png",
                shareUrl);
    }

    /**
     * Maps each JSON job object to a JobDTO and builds its requirement text from worksStr, edusStr
     * and sexStr. The equals checks need JsonUtils.getStringValue to return non-null strings.
     */
    private List<JobDTO> convertData(JSONArray items) {
        List<JobDTO> dataList = new ArrayList<JobDTO>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            int id = JsonUtils.getIntValue(item, "id");
            String jobName = JsonUtils.getStringValue(item, "jobName");
            String comName = JsonUtils.getStringValue(item, "comName");
            String dealStr = JsonUtils.getStringValue(item, "dealStr");
            String updateTimeStr = JsonUtils.getStringValue(item, "updateTimeStr");
            String worksStr = JsonUtils.getStringValue(item, "worksStr");
            String edusStr = JsonUtils.getStringValue(item, "edusStr");
            String sexStr = JsonUtils.getStringValue(item, "sexStr");
            boolean vipFlag = JsonUtils.getBooleanValue(item, "vipFlag");

            JobDTO dto = new JobDTO();
            dto.setId(id);
            dto.setJobName(jobName);
            dto.setCompanyName(comName);
            dto.setDealStr(dealStr);
            dto.setTime(updateTimeStr);
            dto.setVipFlag(vipFlag);

            // Non-empty parts are joined with slashes. Example: works W, edus E and sex empty give
            // W/E; all three give W/E/S; only S gives S; all empty give an empty string.
            StringBuilder sBuilder = new StringBuilder();
            if (!worksStr.equals("")) {
                sBuilder.append(worksStr);

                if (!edusStr.equals("") || !sexStr.equals("")) {
                    sBuilder.append("/");

                    if (!edusStr.equals("") && !sexStr.equals("")) {
                        sBuilder.append(edusStr);
                        sBuilder.append("/");
                        sBuilder.append(sexStr);
                    } else {
                        // At most one of the two is non-empty here, and appending an empty string
                        // adds nothing, so only that one part is written.
                        sBuilder.append(edusStr);
                        sBuilder.append(sexStr);
                    }
                }
            } else {
                if (!edusStr.equals("") && !sexStr.equals("")) {
                    sBuilder.append(edusStr);
                    sBuilder.append("/");
                    sBuilder.append(sexStr);
                } else {
                    sBuilder.append(edusStr);
                    sBuilder.append(sexStr);
                }
            }
            dto.setRequire(sBuilder.toString());
            dataList.add(dto);
        }
        return dataList;
    }
}
