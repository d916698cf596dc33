/*
 * Shows a paged list of part-time jobs, optionally filtered by a category chosen from a popup
 * layer. initTask loads page one, rebuilds the adapter and moves the StatusLayout to loading,
 * empty, error or hidden. moreTask is wired to the adapter's load-more callback and appends the
 * next page. pageNum, firstClass and loadGeneration tie the two together: picking a category or
 * retrying restarts at page one and bumps the generation, so successful load-more results begun
 * under the previous list are ignored. Tapping a job opens TimeJobActivity with the job's id.
 */
package cn.obsatro.zp.person.activity;

import android.content.Intent;
import android.net.Uri;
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
import cn.obsatro.zp.common.adapter.TimeJobListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.layer.PartClassLayer;
import cn.obsatro.zp.common.model.TimeJobDTO;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.dict.pojo.domain.PartClassDO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TimeJobListActivity extends BaseActivity {
    private TimeJobListAdapter adapter;
    private RecyclerView recyclerView;
    private StatusLayout statusLayout;
    /**
     * Popup listing PartClassDO categories. It is built once in onCreate and shown anchored to the
     * menu view on each tap.
     */
    private PartClassLayer partClassLayer;
    /**
     * Category name sent as the firstClass query parameter. When empty, the URL carries no filter.
     */
    private String firstClass;
    /**
     * Last page loaded. initTask resets it to 1, and moreTask advances it only after the next page
     * has been applied.
     */
    private int pageNum;
    /**
     * Bumped by every initTask. moreTask remembers the value at request time and drops a
     * successful page whose generation no longer matches.
     */
    private int loadGeneration;
    private String rootUrl = "http://app.example/ap/partJobList";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timejoblist);

        ((TextView) findViewById(R.id.nav_title)).setText("兼职");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        TextView menuTitle = findViewById(R.id.menuTitle);
        if (!StringTool.isEmpty(firstClass)) {
            menuTitle.setText(firstClass);
        } else {
            menuTitle.setText("职位类别");
        }

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view retries from page one with the current category.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        partClassLayer = new PartClassLayer(this, new PartClassLayer.CallBack() {
            @Override
            public void onItemClick(PartClassDO optionDTO) {
                TextView textView = (TextView) findViewById(R.id.menuTitle);
                // Id 0 is treated as the clear-filter entry. The title returns to the placeholder
                // and firstClass becomes empty, so the next load has no filter.
                if (optionDTO.getId() == 0) {
                    textView.setText("职位类别");
                    firstClass = "";
                } else {
                    textView.setText(optionDTO.getName());
                    firstClass = optionDTO.getName();
                }
                initTask();
            }
        });

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                partClassLayer.show(findViewById(R.id.menu));
            }
        });

        initTask();
    }

    /**
     * 兼职信息
     */
    private void initTask() {
        // Bumping first means a successful load-more reply already in flight for the old list
        // fails its generation check.
        loadGeneration++;
        statusLayout.showLoading();

        String url;
        // Uri.encode percent-escapes the category name, so spaces, ampersands or non-ASCII
        // characters cannot break the query string.
        if (!StringTool.isEmpty(firstClass)) {
            url = rootUrl + "?firstClass=" + Uri.encode(firstClass);
        } else {
            url = rootUrl;
        }

        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String data) {
                // A body that does not parse as a JSON array is handled like a network failure and
                // shows the error view.
                JSONArray array = JsonUtils.parseArrayOrNull(data);
                if (array == null) {
                    onFail();
                    return;
                }
                // An empty first page shows the empty view without touching the adapter or
                // pageNum.
                if (array.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            statusLayout.showEmpty();
                        }
                    });
                } else {
                    List<TimeJobDTO> list = convertData(array);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(TimeJobListActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(layoutManager);

                            // A new adapter is built on every reload. This discards earlier pages
                            // and their load-more state instead of merging into them.
                            adapter = new TimeJobListAdapter(R.layout.adapter_timejoblist, list);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    TimeJobDTO timeDTO = (TimeJobDTO) adapter.getData().get(position);

                                    Intent intent = new Intent(TimeJobListActivity.this, TimeJobActivity.class);
                                    intent.putExtra("id", timeDTO.getId());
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

                            // Page one is now shown, so the next moreTask asks for pn=2.
                            pageNum = 1;

                            statusLayout.hide();
                        }
                    });
                }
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

    /**
     * 加载下一页
     */
    private void moreTask() {
        // Computed from pageNum but not stored yet. With pageNum 3 the request asks for pn=4, and
        // pageNum becomes 4 only once that page is appended, so a failed request leaves the next
        // attempt on the same page.
        int pn = pageNum + 1;
        final int generation = loadGeneration;
        String url;
        if (!StringTool.isEmpty(firstClass)) {
            // With a category, pn is appended with "&"; without one, it is the only parameter and
            // starts with "?".
            url = rootUrl + "?firstClass=" + Uri.encode(firstClass) + "&pn=" + pn;
        } else {
            url = rootUrl + "?pn=" + pn;
        }

        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String data) {
                JSONArray array = JsonUtils.parseArrayOrNull(data);
                if (array == null) {
                    onFail();
                    return;
                }
                if (array.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty page marks the end of the list, but only for the list
                            // generation that asked for it.
                            if (generation == loadGeneration) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    });
                } else {
                    List<TimeJobDTO> list = convertData(array);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A page started before a reload belongs to the old list. It is
                            // discarded without touching pageNum or the new adapter.
                            if (generation != loadGeneration) {
                                return;
                            }
                            pageNum = pn;

                            adapter.addData(list);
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
                        // loadMoreFail puts the load-more module in its failed state. pageNum is
                        // unchanged, so the next load-more requests the same page.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }

    /**
     * Maps each job object into a TimeJobDTO, keeping server order.
     */
    private List<TimeJobDTO> convertData(JSONArray array) {
        List<TimeJobDTO> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);

            int id = JsonUtils.getIntValue(object, "id");
            String jobName = JsonUtils.getStringValue(object, "jobName");
            String dealStr = JsonUtils.getStringValue(object, "deal");
            String dealTypeStr = JsonUtils.getStringValue(object, "dealTypeStr");
            String comName = JsonUtils.getStringValue(object, "companyName");
            String settlementStr = JsonUtils.getStringValue(object, "settlementStr");
            // lastUpdateTime is read as epoch milliseconds and formatted as month and day only. A
            // time on 5 March shows as "03-05".
            String time = TimeUtils.millis2String(JsonUtils.getLongValue(object, "lastUpdateTime"), "MM-dd");

            TimeJobDTO timeDTO = new TimeJobDTO();
            timeDTO.setId(id);
            timeDTO.setJobName(jobName);
            timeDTO.setDealStr(dealStr);
            timeDTO.setDealTypeStr(dealTypeStr);
            timeDTO.setCompanyName(comName);
            timeDTO.setSettlementStr(settlementStr);
            timeDTO.setTime(time);

            list.add(timeDTO);
        }
        return list;
    }
}
