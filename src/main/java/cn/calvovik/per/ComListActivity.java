/*
 * Shows a paged list of companies fetched as JSON for one industry id and keyword string, and
 * appends further pages when the user scrolls down to the footer row. onCreate reads the intent
 * extras, adds the footer and calls ReadJSONFeedTask for the first page, which creates the adapter
 * and only then installs the scroll and item click listeners. onScroll records the last visible
 * row, and onScrollStateChanged combines it with pageno and busy to decide whether to call
 * loadMoreDataTask, which appends to the same dataList. Both network callbacks do their view and
 * list work inside runOnUiThread, and both treat 15 items as a full page.
 */
package cn.calvovik.per;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.bean.Com;
import cn.calvovik.per.utils.ComListViewAdapter;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.view.front.ComView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ComListActivity extends ListActivity implements AbsListView.OnScrollListener {

    /**
     * Footer row with the loading text, progress bar, failure text and retry button; its list
     * position equals the number of data items, which onScrollStateChanged relies on.
     */
    private View footer;
    private ListView lv;
    private ProgressBar pg;
    private TextView loadfail, loading;
    private Button moredataRefresh;
    /**
     * The one list both requests append to and the adapter displays; its size drives the page
     * arithmetic in onScrollStateChanged.
     */
    private List<Com> dataList = new ArrayList<Com>();
    private ComListViewAdapter adapter;
    /**
     * Falls back to 0 when the intent carries no category id, for example when only keywords are
     * passed.
     */
    private int comTypeId;
    private String keywords;

    /**
     * Updated by onScroll; the footer counts as a row here.
     */
    private int visibleLastIndex = 0;   //最后可见条目的索引
    /**
     * Page number sent with each request; it starts at 1 and is only raised in
     * onScrollStateChanged, just before the next page is requested.
     */
    private int pageno = 1;
    /**
     * Stops a second page request from starting while one is outstanding; it is set when a page
     * load begins and cleared once that page has been appended.
     */
    private boolean busy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 获取分类Id
        comTypeId = this.getIntent().getIntExtra(JXConstant.COM_TYPE_ID, 0);
        // Replaced by an empty string when absent, so the keywords parameter is always built from
        // a non-null value.
        keywords = this.getIntent().getStringExtra("keywords");
        if (keywords == null) {
            keywords = "";
        }

        // The extras are read before the super call, and the window feature is requested after it.
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comlist);
        // 沉浸式代码
        StatusBarUtils.setStatusBar(this);

        // Inflated without a parent; the list view supplies layout parameters when it is added as
        // a footer.
        footer = getLayoutInflater().inflate(R.layout.moredata, null);

        lv = getListView();
        // Added here, before ReadJSONFeedTask sets the adapter; on older platform versions a
        // footer can only be added before the adapter.
        lv.addFooterView(footer);

        pg = footer.findViewById(R.id.moredata_pg);
        loadfail = footer
                .findViewById(R.id.moredata_loadfail);
        loading = footer
                .findViewById(R.id.moredata_loading);
        moredataRefresh = footer
                .findViewById(R.id.moredata_refresh);
        // 请求资源
        ReadJSONFeedTask();

    }

    public void goBack(View view) {
        finish();
    }

    /**
     * Retry for a failed first load: it restores the full-screen loading view that onFail replaced
     * and repeats the request with pageno, which is still 1 because paging only starts after a
     * successful first load.
     */
    public void refresh(View view) {
        findViewById(R.id.comlist_loading).setVisibility(View.VISIBLE);
        findViewById(R.id.comlist_loadingfail).setVisibility(View.GONE);
        findViewById(R.id.comlist_refresh).setVisibility(View.GONE);
        ReadJSONFeedTask();
    }

    /**
     * Retry for a failed page load: it puts the footer back into its loading state and requests
     * the same pageno again, which onScrollStateChanged has already raised.
     */
    public void moredataRefresh(View view) {

        loading.setVisibility(View.VISIBLE);
        pg.setVisibility(View.VISIBLE);
        loadfail.setVisibility(View.GONE);
        moredataRefresh.setVisibility(View.GONE);

        loadMoreDataTask();
    }

    /**
     * 下滑获取数据
     */
    private void loadMoreDataTask() {
        // Only keywords is passed through Uri.encode, so spaces and non-ASCII characters are
        // percent-escaped; the two numbers are appended as they are.
        String url = "http://app.jobs.example/ap/comList?industryId=" + comTypeId
                + "&pn=" + pageno + "&keywords=" + Uri.encode(keywords);
        // The result is parsed here, and everything that touches views, dataList or busy is posted
        // to the UI thread.
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                final JSONArray jsonArray = JSONArray.parseArray(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 结果不足15条时隐藏加载提示
                        if (jsonArray.size() < 15) {
                            // A page of fewer than 15 items means this is the last page, so the
                            // footer stops showing the loading text and spinner.
                            loading.setVisibility(View.GONE);
                            pg.setVisibility(View.GONE);
                        }
                        // Each object becomes a Com; jobList is optional, and when it is missing
                        // jobNameList stays unset, which later makes a click open the company
                        // detail instead of its job list.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Com com = new Com();

                            com.setcId(JsonUtils.getIntValue(jsonObject, "cid"));
                            com.setComName(JsonUtils.getStringValue(jsonObject, "comName"));
                            com.setLastUpdateTime(JsonUtils.getStringValue(jsonObject, "lastUpdateTime"));
                            com.setComId(JsonUtils.getStringValue(jsonObject, "comId"));
                            if (jsonObject.containsKey("jobList")) {
                                JSONArray jobList = jsonObject.getJSONArray("jobList");
                                List<String> jobNameList = new ArrayList<>();
                                for (int j = 0; j < jobList.size(); j++) {
                                    jobNameList.add(jobList.getJSONObject(j).getString("jobName"));
                                }
                                com.setJobNameList(jobNameList);
                            }
                            // New items are appended, never replacing earlier pages, so positions
                            // of rows already shown do not change.
                            dataList.add(com);
                        }
                        // Cleared only after the append, so the next idle stop on the footer sees
                        // the new count.
                        busy = false;
                        // The adapter exists here because the scroll listener that triggers this
                        // method is installed only after ReadJSONFeedTask has created it.
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        pg.setVisibility(View.GONE);
                        loadfail.setVisibility(View.VISIBLE);
                        moredataRefresh.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * 获取JSON数据
     */
    private void ReadJSONFeedTask() {
        // Same request as loadMoreDataTask; on the first call pageno is 1.
        String url = "http://app.jobs.example/ap/comList?industryId=" + comTypeId
                + "&pn=" + pageno + "&keywords=" + Uri.encode(keywords);
        NetUtils.builder().url(url).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                final JSONArray jsonArray = JSON.parseArray(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 数据加载成功，移除加载布局
                        findViewById(R.id.comlist_loadlayout).setVisibility(View.GONE);
                        // An empty first page shows the no-result view and returns before any
                        // adapter or listener exists, so scrolling never triggers paging in that
                        // case.
                        if (jsonArray.size() == 0) {
                            findViewById(R.id.comlist_noload).setVisibility(View.VISIBLE);
                            return;
                        }
                        // 结果不足15条时隐藏加载提示
                        if (jsonArray.size() < 15) {
                            loading.setVisibility(View.GONE);
                            pg.setVisibility(View.GONE);
                        }
                        // The list stays hidden until the first page arrives, behind the
                        // full-screen loading layout.
                        lv.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Com com = new Com();

                            com.setcId(JsonUtils.getIntValue(jsonObject, "cid"));
                            com.setComName(JsonUtils.getStringValue(jsonObject, "comName"));
                            com.setLastUpdateTime(JsonUtils.getStringValue(jsonObject, "lastUpdateTime"));
                            com.setComId(JsonUtils.getStringValue(jsonObject, "comId"));
                            if (jsonObject.containsKey("jobList")) {
                                JSONArray jobList = jsonObject.getJSONArray("jobList");
                                List<String> jobNameList = new ArrayList<>();
                                for (int j = 0; j < jobList.size(); j++) {
                                    jobNameList.add(jobList.getJSONObject(j).getString("jobName"));
                                }
                                com.setJobNameList(jobNameList);
                            }
                            dataList.add(com);
                        }
                        // The adapter is created only here, wrapping the same dataList object that
                        // later pages append to.
                        adapter = new ComListViewAdapter(getLayoutInflater(), dataList);
                        setListAdapter(adapter);
                        // Registered only now, because onScrollStateChanged reads
                        // adapter.getCount().
                        lv.setOnScrollListener(ComListActivity.this);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A position equal to dataList.size() is the footer row, so a tap
                                // on it is ignored.
                                if (position >= dataList.size()) {
                                    return;
                                }
                                Com listItem = (Com) parent.getItemAtPosition(position);
                                List<String> jobNameList = listItem.getJobNameList();
                                // A company with no listed job names opens ComView with the int
                                // cId; otherwise JobListOfComActivity is opened with the string
                                // comId.
                                if (jobNameList == null || jobNameList.isEmpty()) {
                                    int cId = listItem.getcId();
                                    Intent intent = new Intent(ComListActivity.this, ComView.class);
                                    intent.putExtra("cId", cId);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(ComListActivity.this,
                                            JobListOfComActivity.class);
                                    intent.putExtra(JXConstant.PARAM, listItem.getComId());
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the full-screen loading view with the failure message and a
                        // refresh button that calls refresh.
                        findViewById(R.id.comlist_loading).setVisibility(View.GONE);
                        findViewById(R.id.comlist_loadingfail).setVisibility(View.VISIBLE);
                        findViewById(R.id.comlist_refresh).setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount();    //数据条目数，即footer的索引
        // The user has stopped scrolling with the footer as the last visible row. For example,
        // with 15 items the footer is at 15, and onScroll with first 8 and count 8 gives 8 + 8 - 1
        // = 15.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex) {
            if (busy)
                return;
            busy = true;
            // 如果拖到最底部且刚好为15的倍数时
            if (pageno == adapter.getCount() / 15) {
                pageno += 1;
                loadMoreDataTask();
            } else {
                // 没有更多数据，移除footer
                lv.removeFooterView(footer);
                showToast("已经没有数据了");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index of the last row on screen, counting the footer.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Builds a toast from the my_toast layout, puts info into its TextViewInfo text view and uses
     * the application context rather than the activity.
     */
    public void showToast(String info) {
        //自定义Toast
        LayoutInflater layoutInflater = getLayoutInflater();
        View soutDialogView = layoutInflater.inflate(R.layout.my_toast, null);
        Toast toastStart = new Toast(getApplicationContext());
        toastStart.setView(soutDialogView);
        TextView textView = (TextView) soutDialogView.findViewById(R.id.TextViewInfo);
        textView.setText(info);
        toastStart.show();
    }
}
