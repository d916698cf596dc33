/*
 * Shows a paged list of companies matching a search keyword passed in the launching intent.
 * onCreate builds the recycler and adapter before the status layout and first load. initLoad
 * fetches page one and replaces the adapter data, and the load-more listener calls loadMore for
 * the next page. Both network callbacks parse the response as a JSON array, then post view changes
 * to the UI thread. pageNum holds the last page shown and advances only when a requested page
 * returns items; tapping a company opens its detail screen by cId.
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
import cn.obsatro.zp.common.adapter.CompanyListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Com;
import cn.calvovik.per.view.front.ComView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ComSearchListActivity extends BaseActivity {
    /**
     * Search term from the intent; a null extra is encoded as the text null by String.valueOf.
     */
    private String keywords;
    private StatusLayout statusLayout;
    /**
     * Last page shown: set to 1 by a non-empty first load and to the requested page by each
     * non-empty loadMore.
     */
    private int pageNum;
    private CompanyListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_jobsearchlist);

        keywords = getIntent().getStringExtra("keywords");
        String title = "搜索-" + keywords;
        ((TextView) findViewById(R.id.nav_title)).setText(title);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // The adapter must exist before initLoad, whose callbacks write into it.
        initRecycler();

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view retries the first-page load.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initLoad();
            }
        });

        initLoad();
    }

    private void initLoad() {
        statusLayout.showLoading();

        // The keyword is URL-encoded so spaces and non-ASCII text form a valid query; the first
        // request sends no page parameter.
        String url = "http://app.jobsite.example/ap/comList?keywords=" + encodeQueryValue(keywords);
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
                                // is replaced, not appended, and paging restarts at 1.
                                if (jsonArray == null || jsonArray.isEmpty()) {
                                    statusLayout.showEmpty();
                                } else {
                                    List<Com> comList = convertData(jsonArray);
                                    adapter.setNewInstance(comList);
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
        // Requests the page after the last one shown, e.g. pageNum 1 asks for pn=2; pageNum moves
        // to pn only when that page returns items, so after a failure the next attempt asks for
        // the same page.
        final int pn = pageNum + 1;
        String url = "http://app.jobsite.example/ap/comList?keywords=" + encodeQueryValue(keywords) + "&pn=" + pn;
        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        final JSONArray jsonArray = JSON.parseArray(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty page marks the end so the footer stops asking for more;
                                // a non-empty page is appended and the footer re-armed.
                                if (jsonArray == null || jsonArray.isEmpty()) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    List<Com> list = convertData(jsonArray);
                                    pageNum = pn;
                                    adapter.addData(list);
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
                                // Failure leaves pageNum unchanged and puts the footer in its
                                // failed state.
                                adapter.getLoadMoreModule().loadMoreFail();

                            }
                        });
                    }
                });
    }

    private static String encodeQueryValue(String value) {
        try {
            // Java requires every platform to support UTF-8, so the checked exception is rethrown
            // unchecked.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Maps each JSON object to a Com in order; jobList is read only when the key exists,
     * collecting each entry's jobName, so companies without it skip setJobNameList.
     */
    private List<Com> convertData(JSONArray jsonArray) {
        List<Com> comList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Com com = new Com();
            com.setcId(JsonUtils.getIntValue(jsonObject, "cid"));
            com.setComName(JsonUtils.getStringValue(jsonObject, "comName"));
            com.setLastUpdateTime(JsonUtils.getStringValue(jsonObject, "lastUpdateTime"));
            com.setComId(JsonUtils.getStringValue(jsonObject, "comId"));

            if (jsonObject.containsKey("jobList")) {
                JSONArray jobJsonArray = jsonObject.getJSONArray("jobList");
                List<String> jobList = new ArrayList<>();
                for (int j = 0; j < jobJsonArray.size(); j++) {
                    jobList.add(jobJsonArray.getJSONObject(j).getString("jobName"));
                }
                com.setJobNameList(jobList);
            }
            comList.add(com);
        }
        return comList;
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CompanyListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped company is looked up by position and its cId passed to the detail
                // screen under the key cId.
                Com com = (Com) adapter.getItem(position);
                Intent intent = new Intent(ComSearchListActivity.this, ComView.class);
                intent.putExtra("cId", com.getcId());
                startActivity(intent);
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }
}
