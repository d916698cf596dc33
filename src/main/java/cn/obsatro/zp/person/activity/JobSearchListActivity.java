/*
 * Shows a paged list of jobs matching the search text passed in the launching Intent under
 * "keywords". onCreate sets the title, builds the list and calls initLoad, which fetches the first
 * page and fills the list or shows an empty or error state. As the user scrolls, the adapter's
 * load-more module calls loadMore, which asks for the next page and appends it. Both requests turn
 * each JSON object into a JobDTO through convertData. pageNum ties the two loaders together.
 */
package cn.obsatro.zp.person.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import cn.calvovik.per.R;
import cn.calvovik.per.view.front.JobView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JobSearchListActivity extends BaseActivity {

    private JobListAdapter adapter;

    private StatusLayout statusLayout;
    private String keywords;
    /**
     * Number of the last page that loaded with results. initLoad sets it to 1, and loadMore raises
     * it only after a non-empty page, so a failed page is asked for again with the same number.
     */
    private int pageNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_jobsearchlist);

        Intent intent = getIntent();
        // The same text is used for the title, for example "搜索-司机", and for every request. It is
        // passed through Uri.encode so that spaces or '&' cannot break the query string.
        keywords = intent.getStringExtra("keywords");

        String title = "搜索-" + keywords;
        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText(title);

        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        initRecycler();

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view reruns the whole first-page load, which also resets the list and
        // pageNum.
        statusLayout.setOnErrorClickListener(this::initLoad);
        initLoad();
    }

    private void initLoad() {
        statusLayout.showLoading();

        // The first request carries no pn parameter. Because pageNum is set to 1 afterwards, the
        // first loadMore asks for pn=2.
        String url = "http://app.recruit.example/ap/searchJob?keywords=" + Uri.encode(keywords) + "&client=3";

        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String content) {
                JSONArray jsonArray = JSON.parseArray(content);
                // Views are changed only inside runOnUiThread, because the callback may arrive off
                // the main thread.
                runOnUiThread(() -> {
                    if (jsonArray == null || jsonArray.isEmpty()) {
                        // 没有数据
                        statusLayout.showEmpty();
                    } else {
                        // 有数据
                        List<JobDTO> dataList = convertData(jsonArray);
                        // setNewInstance replaces the whole list, so a retry after an error cannot
                        // leave duplicate rows.
                        adapter.setNewInstance(dataList);
                        pageNum = 1;
                        statusLayout.hide();
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    // 显示失败
                    statusLayout.showError();
                });
            }
        });
    }

    private void loadMore() {
        // The next page number is kept local and written to pageNum only once that page has
        // arrived with data.
        int pn = pageNum + 1;
        String url = "http://app.recruit.example/ap/searchJob?keywords=" + Uri.encode(keywords) + "&pn=" + pn + "&client=3";

        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String content) {
                JSONArray jsonArray = JSON.parseArray(content);
                runOnUiThread(() -> {
                    if (jsonArray == null || jsonArray.isEmpty()) {
                        // An empty or unparseable page tells the load-more module that nothing
                        // more is available, so it stops asking.
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        List<JobDTO> dataList = convertData(jsonArray);
                        pageNum = pn;
                        adapter.addData(dataList);
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                });
            }

            @Override
            public void onFail() {
                // pageNum is left unchanged, so the retry offered by the load-more module requests
                // the same page again.
                runOnUiThread(() -> adapter.getLoadMoreModule().loadMoreFail());
            }
        });
    }

    /**
     * 转换数据
     *
     * @param jsonArray JSONArray
     * @return List<JobDTO>
     */
    private List<JobDTO> convertData(JSONArray jsonArray) {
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

            JobDTO timeJobDTO = new JobDTO();
            timeJobDTO.setId(id);
            timeJobDTO.setJobName(jobName);
            timeJobDTO.setCompanyName(comName);
            timeJobDTO.setDealStr(dealStr);
            timeJobDTO.setTime(updateTimeStr);

            // The requirement line joins experience, education and sex with '/' and skips empty
            // parts. Example: "3年", "", "男" gives "3年/男", and "3年", "本科", "" gives "3年/本科".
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
                // With no experience, the result is both parts joined by '/' when both are
                // present. Otherwise the two are appended directly, and since at least one is
                // empty this gives just the other one, or "" when all three are empty.
                if (!edusStr.equals("") && !sexStr.equals("")) {
                    sb.append(edusStr);
                    sb.append("/");
                    sb.append(sexStr);
                } else {
                    sb.append(edusStr);
                    sb.append(sexStr);
                }
            }
            timeJobDTO.setRequire(sb.toString());
            list.add(timeJobDTO);
        }
        return list;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new JobListAdapter();
        recyclerView.setAdapter(adapter);

        // The lambda's adapter parameter hides the field. The row is read from the data that is
        // current at click time, so appended pages open the right job.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            JobDTO timeJobDTO = (JobDTO) adapter.getData().get(position);

            Intent intent = new Intent(this, JobView.class);
            intent.putExtra("jobId", timeJobDTO.getId());
            startActivity(intent);
        });
        // The load-more listener is registered once here, before any data arrives. Paging
        // therefore depends on initLoad having set pageNum first.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
    }
}
