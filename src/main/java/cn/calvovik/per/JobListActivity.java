/*
 * A paged job list that loads 20 jobs at a time. The intent gives a job type id: "0" means search
 * by keyword, and any other value means list by type. readJSONFeedTask loads the first page,
 * creates the adapter and only then starts listening to scrolls. When the list stops with the
 * footer in view, onScrollStateChanged asks loadMoreDataTask for the next page, which appends to
 * the shared dataList. pageno, busy and visibleLastIndex tie these steps together. refresh and
 * moredataRefresh take a View, so they can serve as click handlers to retry after a failed first
 * load or a failed next page.
 */
package cn.calvovik.per;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.bean.Job;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.JobListViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JobListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private ListView lv;
    private JobListViewAdapter adapter;
    /**
     * The bottom row, with a spinner, loading text, failure text and a retry button. It is removed
     * once no further page can exist.
     */
    private View footer;
    private TextView loading, loadfail;
    private ProgressBar pg;
    private Button moredataRefresh;

    private String jobTypeId, keywords;
    /**
     * Holds the jobs from every page loaded so far. The adapter is built over this same list.
     */
    private List<Job> dataList = new ArrayList<>();
    /**
     * The position of the last visible row, footer included, as updated by onScroll.
     */
    private int visibleLastIndex = 0;
    /**
     * The 1-based page most recently requested. It is raised before each next-page request and not
     * rolled back on failure, so a retry asks for the same page again.
     */
    private int pageno = 1;

    // 防止多次调用
    private boolean busy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate. Uri.encode returns null for a null extra,
        // which is why keywords is checked for null before each URL is built.
        jobTypeId = getIntent().getStringExtra(JXConstant.JOB_TYPE_ID);
        // Encoded because the keyword is placed straight into a query string.
        keywords = Uri.encode(getIntent().getStringExtra(JXConstant.JOB_TYPE_NAME));

        super.onCreate(savedInstanceState);
        // Must run before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_joblist);

        JStatusBar.setStatusBar(this);

        footer = getLayoutInflater().inflate(R.layout.moredata, null);// footer就是底部布局，moredata是底部布局的资源id

        // listview实例化
        lv = (ListView) findViewById(R.id.listView);

        // The footer is added before any adapter is set, which older Android versions require.
        lv.addFooterView(footer);// 为listview添加底部布局

        pg = (ProgressBar) footer.findViewById(R.id.moredata_pg);//底部布局的进度条
        loadfail = (TextView) footer.findViewById(R.id.moredata_loadfail);//底部布局的加载失败提醒组件
        loading = (TextView) footer.findViewById(R.id.moredata_loading);//底部布局的加载提醒组件
        moredataRefresh = (Button) footer.findViewById(R.id.moredata_refresh);

        // A type id of "0" selects the keyword search endpoint.
        if (jobTypeId.equals("0")) {
            if (keywords == null) {
                keywords = "";
            }

            readJSONFeedTask("https://app.jobs.example/findjob/jobListByKeywords?jobName=" + keywords + "&pageno=" + pageno);

        } else {
            readJSONFeedTask("https://app.jobs.example/findjob/jobList?jobTypeId=" + jobTypeId + "&pageno=" + pageno);
        }
    }

    /**
     * Repeats the first-page request after a failure. It shows the full-screen loading view again
     * and hides the failure text and retry button.
     */
    public void refresh(View view) {
        findViewById(R.id.joblist_loading).setVisibility(View.VISIBLE);
        findViewById(R.id.joblist_loadingfail).setVisibility(View.GONE);
        findViewById(R.id.joblist_refresh).setVisibility(View.GONE);

        if (jobTypeId.equals("0")) {
            if (keywords == null) {
                keywords = "";
            }

            readJSONFeedTask("https://app.jobs.example/findjob/jobListByKeywords?jobName=" + keywords + "&pageno=" + pageno);

        } else {
            readJSONFeedTask("https://app.jobs.example/findjob/jobList?jobTypeId=" + jobTypeId + "&pageno=" + pageno);
        }
    }

    /**
     * Asks again for the page that failed. pageno was already raised when that load began.
     */
    public void moredataRefresh(View view) {
        //更换底部布局为加载中
        loading.setVisibility(View.VISIBLE);
        pg.setVisibility(View.VISIBLE);
        loadfail.setVisibility(View.GONE);
        moredataRefresh.setVisibility(View.GONE);

        if (jobTypeId.equals("0")) {
            if (keywords == null) {
                keywords = "";
            }

            loadMoreDataTask("https://app.jobs.example/findjob/jobListByKeywords?jobName=" + keywords + "&pageno=" + pageno);

        } else {
            loadMoreDataTask("https://app.jobs.example/findjob/jobList?jobTypeId=" + jobTypeId + "&pageno=" + pageno);
        }
    }

    /**
     * Loads the first page. An empty array shows the no-data view, and then no adapter or scroll
     * listener is set. The scroll listener is attached only after the adapter exists, because
     * onScrollStateChanged reads it.
     */
    private void readJSONFeedTask(String URL) {
        DeperatedNetUtils.builder().url(URL).get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(final String value) {
                JobListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsonArray = JSON.parseArray(value);
                        if (jsonArray.size() == 0) {
                            findViewById(R.id.joblist_noload).setVisibility(View.VISIBLE);

                        } else {
                            // A page with fewer than 20 items is the last one, so the spinner and
                            // loading text are hidden.
                            if (jsonArray.size() < 20) {//如果少于20条说明后面已经没有数据了
                                loading.setVisibility(View.GONE);
                                pg.setVisibility(View.GONE);
                            }

                            lv.setVisibility(View.VISIBLE);

                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                Job job = new Job();
                                job.setJobId(JsonUtils.getIntValue(jsonObj, "jobId"));
                                job.setJobName(JsonUtils.getStringValue(jsonObj, "jobName"));
                                job.setComName(JsonUtils.getStringValue(jsonObj, "comName"));
                                job.setSalary(JsonUtils.getStringValue(jsonObj, "salary"));
                                job.setLastUpdateTime(JsonUtils.getStringValue(jsonObj, "lastUpdateTime"));

                                String works = JsonUtils.getStringValue(jsonObj, "works");
                                String edus = JsonUtils.getStringValue(jsonObj, "edus");
                                String sex = JsonUtils.getStringValue(jsonObj, "sex");

                                StringBuilder tempInfo = new StringBuilder();

                                // Builds the requirement line. For example, works "1年", edus "大专"
                                // and sex "" gives "1年/大专". works "", edus "大专" and sex "男" gives
                                // "大专/男". If all three are empty, the line is empty.
                                if (!works.equals("")) {// 经验要求可能是：无经验要求、1年、5年等。
                                    tempInfo.append(works);

                                    if (!edus.equals("") || !sex.equals("")) {
                                        tempInfo.append("/");

                                        if (edus.equals("") || sex.equals("")) {
                                            tempInfo.append(edus).append(sex);// 如果学历或性别为空，则不显示符号'/'
                                        } else {
                                            tempInfo.append(edus).append("/").append(sex);
                                        }
                                    }

                                } else {// 经验为空情况下，学历、性别有可能是：无学历要求、大专，男、女、性别不限
                                    if (edus.equals("") || sex.equals("")) {
                                        tempInfo.append(edus).append(sex);// 如果学历或性别为空，则不显示符号'/'

                                    } else {
                                        tempInfo.append(edus).append("/").append(sex);
                                    }
                                }

                                job.setTemp(tempInfo.toString());
                                dataList.add(job);
                            }

                            // Built over dataList itself, so jobs appended later show after
                            // notifyDataSetChanged.
                            adapter = new JobListViewAdapter(getLayoutInflater(), dataList);
                            lv.setAdapter(adapter);
                            lv.setOnScrollListener(JobListActivity.this);// 绑定滚动条事件

                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                                    // Ignores taps on the footer row, which comes after the last
                                    // job.
                                    if (position >= dataList.size()) {
                                        return;
                                    }
                                    int jobId = dataList.get(position).getJobId();
                                    Intent it = new Intent(JobListActivity.this, FullJobActivity.class);
                                    it.putExtra("jobId", jobId);
                                    JobListActivity.this.startActivity(it);
                                }
                            });

                            findViewById(R.id.joblist_loadlayout).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                JobListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the loading indicator with the failure text and the retry
                        // button that calls refresh.
                        findViewById(R.id.joblist_loading).setVisibility(View.GONE);
                        findViewById(R.id.joblist_loadingfail).setVisibility(View.VISIBLE);
                        findViewById(R.id.joblist_refresh).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Loads more only when scrolling stops with the footer as the last visible row. The footer's
     * position equals the adapter's count.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {// 当滚动状态发生变化时
        int itemsLastindex = adapter.getCount();// 数据集大小

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastindex) {
//			数据集不是在加载中状态 && 屏幕最后一根索引数值和数据集最后一项索引数值相等
            if (busy == false) {
                busy = true;

                // After page 1 with 20 jobs, 20/20 = 1 equals pageno, so page 2 is requested. If
                // page 1 had 15 jobs, 15/20 = 0 is not 1, so the footer is removed and a no-data
                // toast shows. Once the footer is gone, the last visible position can no longer
                // reach the count, so this branch does not fire again.
                if (pageno == adapter.getCount() / 20) {// 每次加载数据集合大小为20，当前加载的页数*20必等于数据集合大小
                    // 更新索引
                    pageno++;

                    if (jobTypeId.equals("0")) {
                        if (keywords == null) {
                            keywords = "";
                        }

                        loadMoreDataTask("https://app.jobs.example/findjob/jobListByKeywords?jobName=" + keywords + "&pageno=" + pageno);

                    } else {
                        loadMoreDataTask("https://app.jobs.example/findjob/jobList?jobTypeId=" + jobTypeId + "&pageno=" + pageno);
                    }

                } else {
                    lv.removeFooterView(footer);
                    ToastDialog.show(JXConstant.MSG_NODATA);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 获取屏幕最后一根的索引数值
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    // 从获取的数据源得到数据集合
    private void loadMoreDataTask(String URL) {
        DeperatedNetUtils.builder().url(URL).get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(String value) {
                final JSONArray jsonArray = JSONArray.parseArray(value);

                JobListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonArray.size() < 20) {
                            loading.setVisibility(View.GONE);
                            pg.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            Job job = new Job();
                            job.setJobId(JsonUtils.getIntValue(jsonObj, "jobId"));
                            job.setJobName(JsonUtils.getStringValue(jsonObj, "jobName"));
                            job.setComName(JsonUtils.getStringValue(jsonObj, "comName"));
                            job.setSalary(JsonUtils.getStringValue(jsonObj, "salary"));
                            job.setLastUpdateTime(JsonUtils.getStringValue(jsonObj, "lastUpdateTime"));

                            String works = JsonUtils.getStringValue(jsonObj, "works");
                            String edus = JsonUtils.getStringValue(jsonObj, "edus");
                            String sex = JsonUtils.getStringValue(jsonObj, "sex");

                            StringBuilder tempInfo = new StringBuilder();

                            if (!works.equals("")) {
                                tempInfo.append(works);

                                if (!edus.equals("") || !sex.equals("")) {
                                    tempInfo.append("/");

                                    if (edus.equals("") || sex.equals("")) {
                                        tempInfo.append(edus).append(sex);// 如果学历或性别为空，则不显示符号'/'

                                    } else {
                                        tempInfo.append(edus).append("/").append(sex);
                                    }
                                }
                            } else {
                                // This gives the same text as the first-page code: both values
                                // joined by "/" when both are present, otherwise joined directly.
                                if (!edus.equals("") && !sex.equals("")) {
                                    tempInfo.append(edus).append("/").append(sex);

                                } else {
                                    tempInfo.append(edus).append(sex);// 如果学历或性别为空，则不显示符号'/'
                                }
                            }

                            job.setTemp(tempInfo.toString());
                            dataList.add(job);
                        }

                        // Cleared only here, so the next scroll to the footer can request another
                        // page.
                        busy = false;// 数据加载完毕
                        // The adapter is given the same list it already holds, and the notify call
                        // redraws the rows.
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();// 从新设置ListView的数据源
                    }
                });
            }

            @Override
            public void onFail() {
                // busy stays set here, so scrolling cannot start another request. Only the
                // footer's retry button asks again.
                JobListActivity.this.runOnUiThread(new Runnable() {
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
}
