/*
 * Lists the user's interview invitations. dataTask posts the token and uuid to listInterview,
 * turns each entry of the "list" array into an Interview bean, and binds the beans through a new
 * InterviewListViewAdapter. Tapping a row opens InterviewDetailActivity for a result with request
 * code 1001. When that screen returns RESULT_OK with an id, onActivityResult sets that entry's
 * readFlag and refreshes the adapter in place, without another request. A StatusLayout shows
 * loading, empty and error states, and an error tap reruns dataTask.
 */
package cn.calvovik.per.vipcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Interview;
import cn.calvovik.per.utils.InterviewListViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InterviewListActivity extends BaseActivity {

    private ListView listView;
    /**
     * Replaced with a new list by each dataTask; onActivityResult edits whichever list the current
     * adapter was built with.
     */
    private List<Interview> dataList;
    /**
     * Stays null until the first successful, non-empty load, and is rebuilt on each later one.
     */
    private InterviewListViewAdapter adapter;
    private StatusLayout statusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipcenter_interview);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("面试邀请");
        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });
        listView = findViewById(R.id.listView);
        // Gives dataList a value before the first request, although dataTask immediately replaces
        // it.
        initData();
        dataTask();
    }

    private void initData() {
        dataList = new ArrayList<>();
    }

    private void dataTask() {
        statusLayout.showLoading();
        // Scrolls back to the top so a reload starts from the first row.
        listView.smoothScrollToPosition(0);
        // A new list is created rather than the old one cleared, so the previous adapter keeps its
        // rows until a new adapter is set on success.
        dataList = new ArrayList<>();
        Login_PerUser perUser = SecurityUtil.getPerUser();

        DeperatedNetUtils.builder()
                .url("https://api.jobsite.example/app/listInterview")
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject json = JSON.parseObject(response);
                        InterviewListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cover is hidden before the code check; a non-999 code
                                // therefore leaves the previous list visible and only shows a
                                // toast.
                                statusLayout.hide();
                                int code = JsonUtils.getIntValue(json, "code");
                                if (code == 999) {
                                    JSONArray jsonArray = json.getJSONArray("list");
                                    // A null or empty array shows the empty state and leaves any
                                    // previous adapter in place.
                                    if (jsonArray != null && !jsonArray.isEmpty()) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            int id = JsonUtils.getIntValue(jsonObject, "id");
                                            String comName = JsonUtils.getStringValue(jsonObject, "comName");
                                            String jobName = JsonUtils.getStringValue(jsonObject, "jobName");
                                            // createTime is in epoch milliseconds and is formatted
                                            // as yyyy-MM-dd in the device's time zone, e.g.
                                            // 86400000 becomes 1970-01-02 on a UTC device.
                                            long longTime = JsonUtils.getLongValue(jsonObject, "createTime");
                                            String time = TimeUtils.millis2String(longTime, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                                            // Kept on the bean so onActivityResult can flip it
                                            // after the detail screen is viewed.
                                            boolean readFlag = JsonUtils.getBooleanValue(jsonObject, "readFlag");
                                            String salary = JsonUtils.getStringValue(jsonObject, "dealStr");

                                            Interview interview = new Interview();
                                            interview.setInterviewId(id);
                                            interview.setComName(comName);
                                            interview.setJobName(jobName);
                                            interview.setTime(time);
                                            interview.setReadFlag(readFlag);
                                            interview.setSalary(salary);
                                            dataList.add(interview);
                                        }
                                        // A fresh adapter is bound to the list just built, and the
                                        // click listener is set again with it.
                                        adapter = new InterviewListViewAdapter(getLayoutInflater(), dataList);
                                        listView.setAdapter(adapter);
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The tapped row is read back through the adapter
                                                // and cast to Interview to get its id.
                                                Interview entity = (Interview) parent.getItemAtPosition(position);
                                                Intent intent = new Intent(InterviewListActivity.this, InterviewDetailActivity.class);
                                                intent.putExtra("interviewId", entity.getInterviewId());
                                                // Request code 1001 is the one onActivityResult
                                                // matches.
                                                startActivityForResult(intent, 1001);
                                            }
                                        });
                                    } else {
                                        statusLayout.showEmpty();
                                    }
                                } else {
                                    ToastDialog.show(JsonUtils.getStringValue(json, "msg"));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        InterviewListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored. The detail screen sets RESULT_OK
        // from its top-left button.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            int interviewId = data.getIntExtra("interviewId", 0);
            // A missing extra yields 0, which fails this check and leaves the list unchanged.
            if (interviewId > 0) {
                // Only the first entry with a matching id is marked; the loop then stops.
                for (Interview interview : dataList) {
                    if (interview.getInterviewId() == interviewId) {
                        interview.setReadFlag(true);
                        break;
                    }
                }
                // The same list is handed back to the adapter, and notifyDataSetChanged redraws
                // the rows with the new readFlag.
                adapter.setDataList(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
