/*
 * Loads every job of one company, whose id arrives in the PARAM extra, in a single request with no
 * paging, and lists them. onCreate builds the request URL and calls readJSONFeedTask. On success
 * the callback works on the UI thread: it turns each JSON object into a Job with a combined
 * requirements string, fills dataList, and sets the adapter and a click listener that opens
 * JobView. On failure it shows a failure view whose refresh button restarts the activity.
 */
package cn.calvovik.per;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.bean.Job;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.JobListViewAdapter;
import cn.calvovik.per.view.front.JobView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JobListOfComActivity extends ListActivity {
    private String comId;
    private List<Job> dataList = new ArrayList<>();
    private JobListViewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Used both for the request URL and by refresh to start a new instance for the same
        // company.
        comId = getIntent().getStringExtra(JXConstant.PARAM);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_job_list_com);
        StatusBarUtils.setStatusBar(this);
        // 请求数据
        String url = "https://app.jobs.example/findjob/jobListOfCom?comId=" + comId;
        readJSONFeedTask(url);
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * Finishes this instance and starts a new one with the same comId, so the list and views start
     * over instead of being reset by hand.
     */
    public void refresh(View view) {
        finish();
        final Intent intent = new Intent(this, JobListOfComActivity.class);
        intent.putExtra(JXConstant.PARAM, comId);
        startActivity(intent);
    }

    /**
     * 异步请求JSON数据
     *
     * @param jsonUrl 请求地址
     */
    private void readJSONFeedTask(String jsonUrl) {
        NetUtils.builder().url(jsonUrl).get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading view is hidden and the list shown before parsing; here the
                        // JSON is parsed on the UI thread.
                        findViewById(R.id.job_list_com_loading).setVisibility(View.GONE);
                        getListView().setVisibility(View.VISIBLE);
                        JSONArray jsonArray = JSON.parseArray(result);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Job job = new Job();
                            job.setJobId(JsonUtils.getIntValue(jsonObject, "jobId"));
                            job.setJobName(JsonUtils.getStringValue(jsonObject, "jobName"));
                            job.setComName(JsonUtils.getStringValue(jsonObject, "comName"));
                            job.setSalary(JsonUtils.getStringValue(jsonObject, "salary"));
                            job.setLastUpdateTime(JsonUtils.getStringValue(jsonObject, "lastUpdateTime"));
                            // works, edus, sex 中只要一个为空，则中间不加'/'，当全空时,temp为空
                            String works = JsonUtils.getStringValue(jsonObject, "works");
                            String edus = JsonUtils.getStringValue(jsonObject, "edus");
                            String sex = JsonUtils.getStringValue(jsonObject, "sex");
                            // Worked cases with non-empty values A, B and C: works A, edus empty,
                            // sex C gives "A/C"; works empty, edus B, sex C gives "B/C"; all three
                            // give "A/B/C"; only edus gives "B"; all empty gives "".
                            StringBuilder temp = new StringBuilder();
                            if (!works.equals("")) {
                                temp.append(works);
                                if (!edus.equals("") || !sex.equals("")) {
                                    temp.append("/");
                                    if (edus.equals("") || sex.equals("")) {
                                        temp.append(edus);
                                        temp.append(sex);
                                    } else {
                                        temp.append(edus);
                                        temp.append("/");
                                        temp.append(sex);
                                    }
                                }
                            } else {
                                if (edus.equals("") || sex.equals("")) {
                                    temp.append(edus);
                                    temp.append(sex);
                                } else {
                                    temp.append(edus);
                                    temp.append("/");
                                    temp.append(sex);
                                }
                            }
                            // The combined string is stored in the Job's temp field for the
                            // adapter to show.
                            job.setTemp(temp.toString());
                            dataList.add(job);
                        }
                        final ListView lv = getListView();
                        // The adapter receives dataList in its constructor and again through
                        // setDataList; both calls pass the same list.
                        adapter = new JobListViewAdapter(getLayoutInflater(), dataList);
                        adapter.setDataList(dataList);
                        setListAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //获取选中项的ID
                                int jobId = dataList.get(position).getJobId();
                                Intent intent = new Intent(JobListOfComActivity.this, JobView.class);
                                intent.putExtra("jobId", jobId);
                                startActivity(intent);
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
                        // The loading view is hidden, and the failure text and refresh button are
                        // shown; the button calls refresh.
                        findViewById(R.id.job_list_com_loading).setVisibility(View.GONE);
                        findViewById(R.id.job_list_com_loadingfail).setVisibility(View.VISIBLE);
                        findViewById(R.id.job_list_com_refresh).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }
}
