/*
 * Loads one company by the "cId" extra and lists the company together with its open jobs. onCreate
 * wires up the nav bar and the list, then dataTask fetches JSON. On success showData flattens it
 * into CommonModel rows, with row 0 as the company card (flag 0) and one row per job (flag 1), and
 * hands them to ComAdapter. showData also fills shareMap, which doShare reads, so sharing does
 * nothing until the data has loaded. Both network callbacks switch to the UI thread before they
 * touch any view.
 */
package cn.calvovik.per.view.front;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.calvovik.per.R;
import cn.calvovik.per.model.CommonModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司信息查看：按 "cId" 读取公司及其在招职位，第 0 行为公司，其余为职位（与 ComAdapter 的约定一致）
 */
public class ComView extends BaseActivity {

    /**
     * Defaults to 0 when the extra is missing; the request is still sent with that value.
     */
    private int cId;
    /**
     * Row order is part of the contract: company first, then jobs, which both the click listener
     * and ComAdapter rely on.
     */
    private List<CommonModel> dataList = new ArrayList<>();
    /**
     * Null until showData runs, which lets doShare ignore taps that come before loading finishes.
     */
    private Map<String, String> shareMap;

    private View _loading;
    private ListView _list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_com);

        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ((TextView) findViewById(R.id.nav_title)).setText("公司详情");
        ImageButton nav_right = findViewById(R.id.nav_right);
        nav_right.setImageResource(R.drawable.ic_share_white);
        nav_right.setOnClickListener(v -> doShare());

        _loading = findViewById(R.id._loading);
        _list = findViewById(R.id._list);
        _list.setOnItemClickListener((parent, view, position, id) -> {
            // 第 0 行是公司，其余行的 int1 为 jobId
            if (position > 0) {
                Intent intent = new Intent(ComView.this, JobView.class);
                intent.putExtra("jobId", dataList.get(position).getInt1());
                startActivity(intent);
            }
        });

        cId = getIntent().getIntExtra("cId", 0);
        dataTask();
    }

    private void dataTask() {
        NetUtils.builder()
                .url("http://app.recruit.example/front/com?int1=" + cId)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject json = JSON.parseObject(data);
                        runOnUiThread(() -> {
                            _loading.setVisibility(View.GONE);
                            String comId = JsonUtils.getStringValue(json, "comId");
                            // An empty comId is treated as a company that no longer exists, so the
                            // list stays empty and no share data is built.
                            if (TextUtils.isEmpty(comId)) {
                                AndroidUtils.showMsg("该公司已不存在");
                                return;
                            }
                            showData(json, comId);
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            _loading.setVisibility(View.GONE);
                            AndroidUtils.showMsg("网络连接失败");
                        });
                    }
                });
    }

    private void showData(JSONObject json, String comId) {
        String logo = JsonUtils.getStringValue(json, "logo");
        String comName = JsonUtils.getStringValue(json, "com");

        ArrayList<String> pics = new ArrayList<>();
        // A missing showList leaves pics empty; each entry is a file name appended to the
        // show-picture base path.
        JSONArray showList = json.getJSONArray("showList");
        if (showList != null) {
            for (int i = 0; i < showList.size(); i++) {
                pics.add("http://www.recruit.example/Uploadfiles/Template/Show/" + showList.getString(i));
            }
        }

        // Company slots: bo1 vip, str1 logo, str2 name, str3 to str5 property, industry and
        // workers, str6 contact, str7 to str9 tel, mobile and email, str10 memo, str11 address,
        // str12 and str13 lat and lng, int1 vipYears.
        CommonModel com = new CommonModel();
        com.setComId(comId);
        com.setFlag(0);
        com.setBo1(JsonUtils.getBooleanValue(json, "vip"));
        com.setStr1(logo);
        com.setStr2(comName);
        com.setStr3(JsonUtils.getStringValue(json, "property"));
        com.setStr4(JsonUtils.getStringValue(json, "industry"));
        com.setStr5(JsonUtils.getStringValue(json, "workers"));
        com.setStr6(JsonUtils.getStringValue(json, "contact"));
        // 设为保密的联系方式不显示
        com.setStr7(JsonUtils.getBooleanValue(json, "phoneKeep") ? "" : JsonUtils.getStringValue(json, "tel"));
        com.setStr8(JsonUtils.getBooleanValue(json, "mobileKeep") ? "" : JsonUtils.getStringValue(json, "mobile"));
        com.setStr9(JsonUtils.getBooleanValue(json, "emailKeep") ? "" : JsonUtils.getStringValue(json, "email"));
        com.setStr10(JsonUtils.getStringValue(json, "memo"));
        com.setStr11(JsonUtils.getStringValue(json, "address"));
        com.setStr12(JsonUtils.getStringValue(json, "lat"));
        com.setStr13(JsonUtils.getStringValue(json, "lng"));
        com.setPics(pics);
        com.setInt1(JsonUtils.getIntValue(json, "vipYears"));
        // Cleared first so that a repeated load rebuilds the rows instead of appending duplicates.
        dataList.clear();
        dataList.add(com);

        JSONArray jobList = json.getJSONArray("jobList");
        if (jobList != null) {
            for (int i = 0; i < jobList.size(); i++) {
                JSONObject jobJson = jobList.getJSONObject(i);
                // Job slots: int1 jobId, int2 and int3 the age range, int4 to int6 the works, edu
                // and sex ids, str1 the job name, str2 the time, and str3 to str6 the works, edu,
                // sex and salary texts.
                CommonModel job = new CommonModel();
                job.setFlag(1);
                job.setInt1(jobJson.getIntValue("jobId"));
                job.setInt2(jobJson.getIntValue("minAge"));
                job.setInt3(jobJson.getIntValue("maxAge"));
                job.setInt4(jobJson.getIntValue("worksId"));
                job.setInt5(jobJson.getIntValue("eduId"));
                job.setInt6(jobJson.getIntValue("sexId"));
                job.setStr1(jobJson.getString("job"));
                job.setStr2(jobJson.getString("time"));
                job.setStr3(jobJson.getString("works"));
                job.setStr4(jobJson.getString("edu"));
                job.setStr5(jobJson.getString("sex"));
                job.setStr6(jobJson.getString("salary"));
                dataList.add(job);
            }
        }
        // A new adapter is created on every load instead of an old one being refreshed.
        _list.setAdapter(new ComAdapter(getLayoutInflater(), dataList, this));

        shareMap = new HashMap<>();
        shareMap.put("title", comName);
        shareMap.put("text", "正在招聘人才，机会特别好，推荐各位朋友来咨询哦");
        // Without a logo the share uses a generic site image.
        if (!TextUtils.isEmpty(logo)) {
            shareMap.put("image", "http://www.recruit.example/UpLoadFiles/Template/Logo/" + logo);
        } else {
            shareMap.put("image", "http://app.recruit.example/images/zhaopin.png");
        }
        // The share page name is View followed by comId and .html, so comId "123" gives
        // View123.html.
        shareMap.put("url", "http://m.recruit.example/Company/Info/View" + comId + ".html");
    }

    //分享处理
    public void doShare() {
        if (shareMap != null) {
            String app_name = getResources().getString(R.string.app_name);
            ShareUtils.show(app_name, this, shareMap.get("title"), shareMap.get("text"), shareMap.get("image"), shareMap.get("url"));
        }
    }
}
