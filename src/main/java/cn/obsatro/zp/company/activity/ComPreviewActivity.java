/*
 * Shows a company profile and its job list as one ListView, and lets the profile be shared.
 * onCreate sets up the navigation bar and calls dataTask, which posts the token of
 * ZpUtils.getComAccount and the device uuid. A successful reply fills dataList with one company
 * row followed by one row per job, hands the list to ComAdapter, and fills shareMap for doShare. A
 * failed request opens a retry dialog that either reruns dataTask or closes the screen, and
 * tapping any row after the first opens JobPreviewActivity for that job.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;
import cn.calvovik.per.model.CommonModel;
import cn.calvovik.per.view.front.ComAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belraria.library.ZJConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComPreviewActivity extends BaseActivity {

    /**
     * Rows for ComAdapter. Index 0 is the company row (flag 0), and later indexes are job rows
     * (flag 1) in jobList order; the click handler depends on this order.
     */
    private List<CommonModel> dataList;

    private View _loading;
    private ListView _list;


    /**
     * Holds the share title, text, image and url. It stays null until the first successful load,
     * so doShare does nothing before then.
     */
    private Map<String, String> shareMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_com);
        initView();
    }


    private void initView() {
        // Created once per onCreate. Rows are only appended when a reply succeeds.
        this.dataList = new ArrayList<CommonModel>();
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("公司详情");

        ImageButton nav_right = (ImageButton) findViewById(R.id.nav_right);
        nav_right.setImageResource(R.drawable.ic_share_white);
        // The share button is wired here, but its visibility is set later from the reply's flag.
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });


        this._loading = findViewById(R.id._loading);
        this._list = (ListView) findViewById(R.id._list);

        dataTask();
    }

    private void dataTask() {
        Account_M account = ZpUtils.getComAccount(this);

        NetUtils.builder()
                .url("https://app.jobsite.example/ac/previewCom")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        // Both NetUtils callbacks hop onto the UI thread with runOnUiThread
                        // because the handlers change views and set the adapter.
                        ComPreviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The loading view is hidden before parsing, so it disappears
                                // whether the reply carries an error code or data.
                                _loading.setVisibility(View.GONE);
                                JSONObject json = JSON.parseObject(value);
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                // Any code other than 999 counts as an error: only msg is shown
                                // and the list stays empty.
                                if (code != 999) {
                                    AndroidUtils.showMsg(msg);
                                } else {
                                    JSONObject comJson = json.getJSONObject("com");
                                    boolean flag = JsonUtils.getBooleanValue(comJson, "flag");
                                    String logo = JsonUtils.getStringValue(comJson, "logo");
                                    String comName = JsonUtils.getStringValue(comJson, "com");
                                    boolean vip = JsonUtils.getBooleanValue(comJson, "vip");
                                    int vipYears = JsonUtils.getIntValue(comJson, "vipYears");
                                    String property = JsonUtils.getStringValue(comJson, "property");
                                    String industry = JsonUtils.getStringValue(comJson, "industry");
                                    String workers = JsonUtils.getStringValue(comJson, "workers");
                                    String contact = JsonUtils.getStringValue(comJson, "contact");
                                    String tel = JsonUtils.getStringValue(comJson, "tel");
                                    String mobile = JsonUtils.getStringValue(comJson, "mobile");
                                    String email = JsonUtils.getStringValue(comJson, "email");
                                    boolean phoneKeep = JsonUtils.getBooleanValue(comJson, "phoneKeep");
                                    boolean emailKeep = JsonUtils.getBooleanValue(comJson, "emailKeep");
                                    boolean mobileKeep = JsonUtils.getBooleanValue(comJson, "mobileKeep");
                                    String memo = JsonUtils.getStringValue(comJson, "memo");
                                    String address = JsonUtils.getStringValue(comJson, "address");


                                    // Each showList entry is a file name. It is appended to a
                                    // fixed upload folder to form a full picture URL, and the URLs
                                    // are stored on the company row.
                                    JSONArray showList = json.getJSONArray("showList");
                                    ArrayList<String> pics = new ArrayList<String>();
                                    for (int i = 0; i < showList.size(); i++) {
                                        pics.add("http://www.jobsite.example/Uploadfiles/Template/Show/" + showList.getString(i));
                                    }

                                    //share info
                                    String comId = comJson.getString("comId");

                                    shareMap = new HashMap<String, String>();
                                    shareMap.put("title", comName);
                                    shareMap.put("text", "正在招聘人才，机会特别好，推荐各位朋友来咨询哦");
                                    // A company whose logo is empty or null, as TextUtils.isEmpty
                                    // judges it, shares a default app image instead. The share url
                                    // is built from comId, so comId "42" gives a page ending in
                                    // View42.html.
                                    if (!TextUtils.isEmpty(logo)) {
                                        shareMap.put("image", "http://www.jobsite.example/UpLoadFiles/Template/Logo/" + logo);
                                    } else {
                                        shareMap.put("image", "http://app.jobsite.example/images/zhaopin.png");
                                    }
                                    shareMap.put("url", "http://m.jobsite.example/Company/Info/View" + comId + ".html");

                                    // The company row packs its fields into CommonModel's generic
                                    // slots: bo1 to bo5 hold vip, phoneKeep, emailKeep, mobileKeep
                                    // and flag; str1 to str13 hold logo through lng; int1 holds
                                    // vipYears. Any code that reads these rows must use the same
                                    // slots.
                                    CommonModel com = new CommonModel();
                                    com.setComId(comId);
                                    com.setFlag(0);
                                    com.setBo1(vip);
                                    com.setBo2(phoneKeep);
                                    com.setBo3(emailKeep);
                                    com.setBo4(mobileKeep);
                                    com.setBo5(flag);
                                    com.setStr1(logo);
                                    com.setStr2(comName);
                                    com.setStr3(property);
                                    com.setStr4(industry);
                                    com.setStr5(workers);
                                    com.setStr6(contact);
                                    com.setStr7(tel);
                                    com.setStr8(mobile);
                                    com.setStr9(email);
                                    com.setStr10(memo);
                                    com.setStr11(address);
                                    com.setStr12(comJson.getString("lat"));
                                    com.setStr13(comJson.getString("lng"));
                                    com.setPics(pics);
                                    com.setInt1(vipYears);
                                    // The share button shows only when the reply's flag is true.
                                    // INVISIBLE rather than GONE keeps the button's space in the
                                    // navigation bar, so the layout does not shift.
                                    if(flag){
                                        findViewById(R.id.nav_right).setVisibility(View.VISIBLE);
                                    }else{
                                        findViewById(R.id.nav_right).setVisibility(View.INVISIBLE);
                                    }
                                    dataList.add(com);

                                    JSONArray jobList = json.getJSONArray("jobList");
                                    for (int i = 0; i < jobList.size(); i++) {
                                        JSONObject jobJson = jobList.getJSONObject(i);
                                        int jobId = jobJson.getIntValue("jobId");
                                        String job = jobJson.getString("job");
                                        String time = jobJson.getString("time");
                                        String works = jobJson.getString("works");
                                        String edu = jobJson.getString("edu");
                                        String sex = jobJson.getString("sex");
                                        int minAge = jobJson.getIntValue("minAge");
                                        int maxAge = jobJson.getIntValue("maxAge");
                                        String salary = jobJson.getString("salary");
                                        int worksId = jobJson.getIntValue("worksId");
                                        int eduId = jobJson.getIntValue("eduId");
                                        int sexId = jobJson.getIntValue("sexId");

                                        // Job rows store jobId in int1, which the click handler
                                        // reads back. int2 to int6 hold the age range and the
                                        // works, edu and sex ids, and str1 to str6 hold the
                                        // display text.
                                        CommonModel cJob = new CommonModel();
                                        cJob.setFlag(1);
                                        cJob.setInt1(jobId);
                                        cJob.setInt2(minAge);
                                        cJob.setInt3(maxAge);
                                        cJob.setInt4(worksId);
                                        cJob.setInt5(eduId);
                                        cJob.setInt6(sexId);

                                        cJob.setStr1(job);
                                        cJob.setStr2(time);
                                        cJob.setStr3(works);
                                        cJob.setStr4(edu);
                                        cJob.setStr5(sex);
                                        cJob.setStr6(salary);
                                        dataList.add(cJob);
                                    }

                                    ComAdapter listViewAdapter = new ComAdapter(getLayoutInflater(), dataList, ComPreviewActivity.this);
                                    _list.setAdapter(listViewAdapter);
                                    listViewAdapter.notifyDataSetChanged();

                                    _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Position 0 is the company row and is ignored.
                                            // Position 2, for example, is the second job in
                                            // jobList, and its int1 becomes the "jobId" extra.
                                            if (position > 0) {
                                                int jobId = dataList.get(position).getInt1();
                                                Intent intent = new Intent(ComPreviewActivity.this, JobPreviewActivity.class);
                                                // CLEAR_TOP brings an existing JobPreviewActivity in
                                                // this task to the front and removes the activities
                                                // above it, instead of stacking another copy.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("jobId", jobId);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        ComPreviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failure both shows a brief message and opens the retry dialog
                                // with the same text.
                                _loading.setVisibility(View.GONE);
                                AndroidUtils.showMsg("网络连接失败");
                                doRetry("网络连接失败");
                            }
                        });
                    }
                });

    }


    /**
     * 分享公司信息
     */
    public void doShare() {
        // Before the first successful load shareMap is null, so tapping share does nothing.
        // Afterwards ShareUtils gets the app name string plus the four stored values.
        if (shareMap != null) {
            String title = shareMap.get("title");
            String text = shareMap.get("text");
            String image = shareMap.get("image");
            String url = shareMap.get("url");
            ShareUtils.show(getResources().getString(com.mob.guard.R.string.app_name), this, title, text, image, url);
        }
    }

    private void doRetry(String msg) {
        ZJConfirmDialog.with(this)
                .message(msg)
                .positive("重试")
                .negative("返回")
                .onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        // Retry shows the loading view again and repeats the request. dataList is
                        // not reset here, but a failed request adds no rows.
                        _loading.setVisibility(View.VISIBLE);
                        dataTask();
                    }
                })
                .onClickNegativeListener(new ZJConfirmDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                        // Choosing back closes the screen without another request.
                        finish();
                    }
                })
                .create().show();
    }


}
