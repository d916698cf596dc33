/*
 * Lists jobs recommended for the signed-in person, one page at a time. onCreate reads the person's
 * id from the stored account and calls initTask. initTask fetches page 1 and, only when that page
 * has rows, builds the list, its click handler and its load-more hook. moreTask then appends later
 * pages and advances pageNum. Both loaders turn the JSON array into JobDTO rows through
 * convertData, which also carries the VIP flag.
 */
package cn.obsatro.zp.person.activity;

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
import cn.obsatro.zp.common.adapter.JobListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.JobDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.per.R;
import cn.calvovik.per.view.front.JobView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendJobActivity extends BaseActivity {

    /**
     * Stays null until the first page comes back non-empty, because initTask creates it only then.
     */
    private JobListAdapter adapter;
    private StatusLayout statusLayout;
    private RecyclerView recyclerView;

    private String perId;
    /**
     * 0 while the first page is loading and 1 once it has shown. After that it is the last page
     * appended.
     */
    private int pageNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_recommendjob);

        initNav();
        recyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        // perId must be set before initTask, because both request URLs embed it.
        perId = ZpUtils.getPerAccount(this).getUserId();
        initTask();
    }

    /**
     * 初始化导航栏
     */
    private void initNav() {
        // 标题
        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText("职位推荐");

        // 返回
        View navLeft = findViewById(R.id.nav_left);
        navLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    private void initTask() {
        statusLayout.showLoading();
        // Reset here so that a fresh load never continues from an older page count.
        pageNum = 0;

        // The first request asks for pn=1 explicitly, and moreTask continues from pn=2.
        String url = "http://app.recruit.example/ap/matchingJobList?perId=" + perId + "&pn=1";
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String content) {
                // 成功返回
                JSONArray jsonArray = JSON.parseArray(content);
                // The conversion runs on the callback's thread before the result is posted, so the
                // UI thread only has to attach the finished list.
                List<JobDTO> dataList = convertData(jsonArray);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the first page is empty, no adapter or load-more listener is
                        // created, so the list stays blank behind the empty view.
                        if (dataList.isEmpty()) {
                            // 没有数据
                            statusLayout.showEmpty();
                        } else {
                            // 有数据
                            // 设置列表
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecommendJobActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(linearLayoutManager);

                            // A new adapter is built for each successful first load, and it is
                            // given its data before it is attached to the RecyclerView.
                            adapter = new JobListAdapter();
                            adapter.setNewInstance(dataList);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    JobDTO jobDTO = (JobDTO) adapter.getData().get(position);
                                    Intent intent = new Intent(RecommendJobActivity.this, JobView.class);
                                    intent.putExtra("jobId", jobDTO.getId());
                                    startActivity(intent);
                                }
                            });
                            recyclerView.setAdapter(adapter);
                            // Load-more is hooked up only after a non-empty first page, so
                            // moreTask can rely on both the adapter and pageNum being set.
                            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    moreTask();
                                }
                            });

                            pageNum = 1;
                            statusLayout.hide();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                // 失败返回
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusLayout.showError();
                    }
                });
            }
        });
    }

    /**
     * 加载更多任务
     */
    private void moreTask() {
        // The page number is computed now but stored in pageNum only on success, so a failed page
        // is requested again.
        int pn = pageNum + 1;
        String url = "http://app.recruit.example/ap/matchingJobList?perId=" + perId + "&pn=" + pn;
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String content) {
                // 成功返回
                JSONArray jsonArray = JSON.parseArray(content);
                // An empty page ends paging: loadMoreEnd tells the module there is nothing further
                // to fetch.
                if (jsonArray.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    });
                } else {
                    List<JobDTO> dataList = convertData(jsonArray);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // pageNum is updated on the UI thread together with addData, which
                            // keeps the counter in step with the rows actually shown.
                            pageNum = pn;
                            adapter.addData(dataList);
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                // 失败返回
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request leaves pageNum alone, so the module's retry asks for
                        // the same pn.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }

    /**
     * 转换列表
     *
     * @param jsonArray JSONArray
     * @return List
     */
    private List<JobDTO> convertData(JSONArray jsonArray) {
        // Builds the same fields as the search screen's conversion and also copies the VIP flag
        // from "vipFlag". The output keeps the order of the input array.
        List<JobDTO> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            int id = JsonUtils.getIntValue(jsonObject, "id");
            String jobName = JsonUtils.getStringValue(jsonObject, "jobName");
            String comName = JsonUtils.getStringValue(jsonObject, "comName");
            String dealStr = JsonUtils.getStringValue(jsonObject, "dealStr");
            String updateTimeStr = JsonUtils.getStringValue(jsonObject, "updateTimeStr");
            String worksStr = JsonUtils.getStringValue(jsonObject, "worksStr");
            String edusStr = JsonUtils.getStringValue(jsonObject, "edusStr");
            String sexStr = JsonUtils.getStringValue(jsonObject, "sexStr");
            boolean vipFlag = JsonUtils.getBooleanValue(jsonObject, "vipFlag");

            JobDTO jobDTO = new JobDTO();
            jobDTO.setId(id);
            jobDTO.setJobName(jobName);
            jobDTO.setCompanyName(comName);
            jobDTO.setDealStr(dealStr);
            jobDTO.setTime(updateTimeStr);
            jobDTO.setVipFlag(vipFlag);

            // Experience, education and sex are joined with '/' and empty parts are skipped.
            // Example: "", "本科", "女" gives "本科/女". "3年", "", "" gives just "3年", and three empty
            // parts give "".
            StringBuilder sb = new StringBuilder();
            // 拼接要求：经验/学历/性别，空项不加分隔符
            if (!worksStr.equals("")) {
                sb.append(worksStr);
                if (!edusStr.equals("") || !sexStr.equals("")) {
                    sb.append("/");
                    if (!edusStr.equals("") && !sexStr.equals("")) {
                        sb.append(edusStr);
                        sb.append("/");
                        sb.append(sexStr);
                    } else {
                        sb.append(edusStr);
                        sb.append(sexStr);
                    }
                }
            } else {
                if (!edusStr.equals("") && !sexStr.equals("")) {
                    sb.append(edusStr);
                    sb.append("/");
                    sb.append(sexStr);
                } else {
                    sb.append(edusStr);
                    sb.append(sexStr);
                }
            }
            jobDTO.setRequire(sb.toString());
            list.add(jobDTO);
        }
        return list;
    }
}
