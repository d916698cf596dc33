/*
 * Lists jobs near the device's current location with paging. onCreate sets up the list, then
 * starts a location client; when coordinates arrive, initLocation stores them and initLoad
 * requests the first page for that point. loadMore asks for the page after pageNum with the same
 * coordinates. Both paths parse a JSON array on success and update views on the UI thread.
 * convertData flattens each job into a JobDTO, joining experience, education and sex into one
 * requirement string, and tapping a job opens its detail screen by id.
 */
package cn.obsatro.zp.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.MyLocationClient;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.adapter.JobListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.JobDTO;
import cn.calvovik.per.R;
import cn.calvovik.per.view.front.JobView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class JobNearListActivity extends BaseActivity {

    private JobListAdapter adapter;
    /**
     * Set only from the location callback before initLoad first runs, and the error retry can
     * appear only after such a load, so each request carries received coordinates.
     */
    private double longitude;
    private double latitude;
    private StatusLayout statusLayout;
    private int pageNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zp_person_activity_jobsearchlist);

        ((TextView) findViewById(R.id.nav_title)).setText("周边岗位");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // The adapter is created before any request so the callbacks can fill it.
        initRecycler();

        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initLoad();
            }
        });

        // Nothing loads until coordinates arrive; each delivery through the lng/lat callback
        // stores them and reloads page one, while the BDLocation overload does nothing.
        new MyLocationClient(
                getApplicationContext(),
                new MyLocationClient.CallBack() {
                    @Override
                    public void onReceiveLocation(double lng, double lat) {
                        initLocation(lng, lat);
                        initLoad();
                    }

                    @Override
                    public void onReceiveLocation(BDLocation location) {

                    }
                }
        ).start();
    }

    private void initLocation(double lng, double lat) {
        Log.e("appdev", "longitude=" + lng + ", latitude=" + lat);
        longitude = lng;
        latitude = lat;
    }

    private void initLoad() {
        statusLayout.showLoading();

        // Coordinates are written as Java's default double text, e.g. lng=116.4&lat=39.9; the
        // first page sends no pageno parameter.
        String url = "http://app.jobsite.example/findjob/nearByJobList?lng=" + longitude + "&lat=" + latitude;
        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        final JSONArray jsonArray = JSON.parseArray(body);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty array shows the empty state; otherwise the list
                                // is replaced and paging restarts at 1.
                                if (jsonArray == null || jsonArray.isEmpty()) {
                                    statusLayout.showEmpty();
                                } else {
                                    List<JobDTO> jobList = convertData(jsonArray);
                                    adapter.setNewInstance(jobList);
                                    pageNum = 1;
                                    statusLayout.hide();
                                }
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

    private void loadMore() {
        // The next page after the last one shown, e.g. pageNum 1 gives pageno=2; pageNum moves to
        // pn only if that page returns items.
        final int pn = pageNum + 1;
        String url = "http://app.jobsite.example/findjob/nearByJobList?lng=" + longitude + "&lat=" + latitude + "&pageno=" + pn;
        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        final JSONArray jsonArray = JSON.parseArray(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (jsonArray == null || jsonArray.isEmpty()) {
                                    // An empty page ends paging; a non-empty one is appended and
                                    // the footer re-armed for the next scroll.
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    List<JobDTO> jobList = convertData(jsonArray);
                                    pageNum = pn;
                                    adapter.addData(jobList);
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure leaves pageNum unchanged, so a retry requests the same
                                // page.
                                adapter.getLoadMoreModule().loadMoreFail();

                            }
                        });
                    }
                });
    }

    /**
     * Each value's meaning follows its JSON key rather than its local name, e.g. jCities holds
     * comName, jNativePlace holds lastUpdateTime and jEdu holds works.
     */
    private List<JobDTO> convertData(JSONArray jsonArrayParent) {
        List<JobDTO> mList = new ArrayList<>();

        for (int i = 0; i < jsonArrayParent.size(); i++) {
            JSONObject jsonObject = jsonArrayParent.getJSONObject(i);

            // 岗位id
            int id = JsonUtils.getIntValue(jsonObject, "jobId");
            // 岗位名称
            String cName = JsonUtils.getStringValue(jsonObject, "jobName");
            // 公司名称
            String jCities = JsonUtils.getStringValue(jsonObject, "comName");
            // 薪资
            String jSalary = JsonUtils.getStringValue(jsonObject, "salary");
            // 更新时间
            String jNativePlace = JsonUtils.getStringValue(jsonObject, "lastUpdateTime");
            // 工作经验
            String jEdu = JsonUtils.getStringValue(jsonObject, "works");
            // 学历
            String jDegrees = JsonUtils.getStringValue(jsonObject, "edus");
            // 性别
            String jSex = JsonUtils.getStringValue(jsonObject, "sex");

            // Id, name, company, salary and time go straight onto the DTO; works, edus and sex
            // feed only the requirement string built below.
            JobDTO jobDTO = new JobDTO();
            jobDTO.setId(id);
            jobDTO.setJobName(cName);
            jobDTO.setCompanyName(jCities);
            jobDTO.setDealStr(jSalary);
            jobDTO.setTime(jNativePlace);

            // Joins the non-empty values of works, edus and sex with slashes in that order; e.g.
            // works 3年, edus blank, sex 男 gives 3年/男, and all three blank give an empty string.
            StringBuilder sb = new StringBuilder();
            if (!jEdu.equals("")) {
                sb.append(jEdu);
                if (!jDegrees.equals("") || !jSex.equals("")) {
                    sb.append("/");
                    if (!jDegrees.equals("") && !jSex.equals("")) {
                        sb.append(jDegrees);
                        sb.append("/");
                        sb.append(jSex);
                    } else {
                        sb.append(jDegrees);
                        sb.append(jSex);
                    }
                }
            } else {
                if (!jDegrees.equals("") && !jSex.equals("")) {
                    sb.append(jDegrees);
                    sb.append("/");
                    sb.append(jSex);
                } else {
                    sb.append(jDegrees);
                    sb.append(jSex);
                }
            }

            jobDTO.setRequire(sb.toString());
            mList.add(jobDTO);
        }
        return mList;
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new JobListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped job is read from the adapter's data and its id passed to the detail
                // screen as jobId.
                JobDTO job = (JobDTO) adapter.getData().get(position);

                Intent intent = new Intent(JobNearListActivity.this, JobView.class);
                intent.putExtra("jobId", job.getId());
                startActivity(intent);
            }
        });

        // Reaching the list footer calls loadMore, which continues from pageNum with the stored
        // coordinates.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }
}
