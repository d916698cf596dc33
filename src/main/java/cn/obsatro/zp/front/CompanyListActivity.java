/*
 * Shows a paged list of companies fetched as JSON from the company list endpoint, filtered by an
 * industry chosen from a popup layer. onCreate wires the navigation bar, the industry selector and
 * the status layout, then calls initTask. initTask loads page 1 into a fresh adapter, and that
 * adapter's load-more callback drives moreTask for later pages. The fields industryType, pageNum
 * and adapter are shared by these steps. Changing the industry or retrying after an error reruns
 * initTask, which replaces the adapter so that page replies still in flight for the old list can
 * tell they are stale.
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
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.adapter.CompanyListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.layer.IndustryListLayer;
import cn.obsatro.zp.common.model.OptionDTO;
import cn.calvovik.per.JobListOfComActivity;
import cn.calvovik.per.R;
import cn.calvovik.per.SearchActivity;
import cn.calvovik.per.bean.Com;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.view.front.ComView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CompanyListActivity extends BaseActivity {

    /**
     * Industry id sent as industryId and as the share link's bigClassId; it stays 0 until the user
     * picks an industry, so the first load sends industryId=0.
     */
    private int industryType;

    private RecyclerView recyclerView;
    private StatusLayout statusLayout;

    /**
     * Last page number appended to the list; 0 while a first load is pending, 1 once it succeeds,
     * and moreTask requests pageNum + 1.
     */
    private int pageNum;
    /**
     * Replaced on each successful initTask; moreTask compares the adapter it captured against this
     * field to detect a reload.
     */
    private CompanyListAdapter adapter;

    private IndustryListLayer industryListLayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_front_activity_companylist);
        initNav();

        TextView industryType = findViewById(R.id.industryType);
        industryType.setText("行业分类");
        industryListLayer = new IndustryListLayer(this, new IndustryListLayer.CallBack() {
            @Override
            public void onItemClick(OptionDTO optionDTO) {
                // The local TextView named industryType shadows the field, so the qualified name
                // is needed to store the chosen id before initTask reloads from page 1 with it.
                CompanyListActivity.this.industryType = optionDTO.getId();
                industryType.setText(optionDTO.getName());

                initTask();
            }
        });

        findViewById(R.id.industryType_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIndustryType();
            }
        });

        statusLayout = findViewById(R.id.statusLayout);
        // Retrying after a failed first load reruns the whole first-page load.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        initTask();
    }

    private void showIndustryType() {
        industryListLayer.show(findViewById(R.id.industryType_view));
    }

    private void initNav() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // The right navigation button is used as a share button.
        ImageButton nav_right = findViewById(R.id.nav_right);
        nav_right.setImageResource(R.drawable.ic_share);
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });

        TextView nav_search_text = findViewById(R.id.nav_search_text);
        nav_search_text.setText("请输入职位或企业名称");

        findViewById(R.id.nav_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompanyListActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads page 1 for the current industry. pageNum is reset to 0 first and set to 1 only when
     * the reply is shown, so a failed load leaves it at 0. Example: after two extra pages pageNum
     * is 3; picking a new industry resets it, requests pn=1, and the next load-more asks for pn=2.
     */
    private void initTask() {
        statusLayout.showLoading();

        pageNum = 0;

        String url = "http://app.recruit.example/ap/comList?pn=1&industryId=" + industryType;
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String data) {
                // Parsing happens on the network callback thread, and only the view work below is
                // posted to the UI thread.
                JSONArray jsonArray = JSON.parseArray(data);

                List<Com> comList = convertData(jsonArray);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager manager = new LinearLayoutManager(CompanyListActivity.this);
                        manager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(manager);

                        // A new adapter per load, instead of clearing the old one, is what lets
                        // moreTask tell replies for the previous list apart.
                        adapter = new CompanyListAdapter();
                        adapter.setNewInstance(comList);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                final Com com = (Com) baseQuickAdapter.getItem(i);
                                List<String> jobNameList = com.getJobNameList();
                                // Companies with no job names, including those whose JSON had no
                                // jobList, open the company view by numeric cId; the others open
                                // the job list screen with the string comId.
                                if (jobNameList == null || jobNameList.isEmpty()) {
                                    int cid = com.getcId();
                                    Intent intent = new Intent(CompanyListActivity.this, ComView.class);
                                    intent.putExtra("cId", cid);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(CompanyListActivity.this, JobListOfComActivity.class);
                                    intent.putExtra(JXConstant.PARAM, com.getComId());
                                    startActivity(intent);
                                }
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

    /**
     * Fetches the next page for the current industry. The page number and adapter are captured
     * when the request starts, so a reply applies only to the list that asked for it, and pageNum
     * advances only once the page is added.
     */
    private void moreTask() {

        final int pn = pageNum + 1;
        final CompanyListAdapter current = adapter;

        String url = "http://app.recruit.example/ap/comList?pn=" + pn + "&industryId=" + industryType;
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String data) {
                JSONArray jsonArray = JSON.parseArray(data);

                // An empty array ends paging on the adapter that made the request.
                if (jsonArray.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            current.getLoadMoreModule().loadMoreEnd();
                        }
                    });
                } else {
                    final List<Com> comList = convertData(jsonArray);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A page for a list that has since been reloaded is dropped.
                            if (current != adapter) {
                                return;
                            }
                            pageNum = pn;
                            adapter.addData(comList);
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
                        // pageNum is left unchanged, so the next load-more asks for the same pn
                        // again.
                        current.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }

    /**
     * Shares a mobile search page for the current industry, using the app name as the title and a
     * fixed logo image; the web link and the title link are the same URL.
     */
    public void doShare() {
        String webpageUrl = "http://m.recruit.example/comsearch?bigClassId="+industryType;
        String titleUrl = "http://m.recruit.example/comsearch?bigClassId="+industryType;
        ShareUtils.show(
                getResources().getString(com.mob.guard.R.string.app_name),
                this,
                "找企业",
                webpageUrl,
                "http://app.recruit.example/images/site/logo.png",
                titleUrl);
    }

    /**
     * Maps each JSON company to a Com, reading cid, comName, lastUpdateTime and comId through
     * JsonUtils. When jobList is present it becomes the list of its jobName strings. Without
     * jobList the job name list is left unset, and the item click treats that like an empty list.
     */
    private List<Com> convertData(JSONArray jsonArray) {
        List<Com> comList = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            int pn = JsonUtils.getIntValue(object, "cid");
            String comName = JsonUtils.getStringValue(object, "comName");
            String lastUpdateTime = JsonUtils.getStringValue(object, "lastUpdateTime");
            String comId = JsonUtils.getStringValue(object, "comId");

            Com com = new Com();
            com.setcId(pn);
            com.setComName(comName);
            com.setLastUpdateTime(lastUpdateTime);
            com.setComId(comId);

            if (object.containsKey("jobList")) {
                JSONArray jobList = object.getJSONArray("jobList");
                List<String> jobNameList = new ArrayList<>();
                for (int j = 0; j < jobList.size(); j++) {
                    JSONObject jobObject = jobList.getJSONObject(j);
                    jobNameList.add(jobObject.getString("jobName"));
                }
                com.setJobNameList(jobNameList);
            }

            comList.add(com);
        }

        return comList;
    }
}
