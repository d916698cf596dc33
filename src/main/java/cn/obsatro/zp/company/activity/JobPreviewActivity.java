/*
 * Shows a read-only preview of one job posting for a company account. The job id comes from the
 * launching intent, dataTask posts it with the account token and device uuid, and the reply fills
 * the header, requirements, company, contact and map sections. Replies arrive in a NetUtils
 * callback, and each view change is posted back through runOnUiThread. A successful load also
 * fills shareMap and shows the share button when the reply's comFlag is true, so doShare does
 * nothing until a load has succeeded. A failed request shows the status layout's error state, and
 * clicking it retries dataTask.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class JobPreviewActivity extends BaseActivity {

    /**
     * Read once from the "jobId" intent extra, and 0 when that extra is missing. It is sent as
     * "jid" in every request and is also part of the share URL.
     */
    private int jobId;
    /**
     * Holds the share title, text, image and url. It stays null until a load with a non-empty
     * comId succeeds, which is how doShare knows there is nothing to share yet.
     */
    private Map<String, String> shareMap;
    /**
     * comId only decides whether the job still exists; job keeps the title so it can also go into
     * shareMap.
     */
    private String comId, job;

    private TextView _job, _salary, _time, _hits, _post, _require, _com, _industry, _property, _workers, _detail, _contact, _tel, _mobile, _email, _address;
    private ImageView _pic;

    /**
     * Rows wrapping the phone, mobile and email values, hidden as a whole when a value is withheld
     * or empty.
     */
    private View tel_view, mobile_view, email_view;
    private StatusLayout statusLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_job);

        initView();
    }

    /**
     * Wires navigation and the share button, looks up every view, then starts the first load. The
     * lookups must come before dataTask because its callbacks write to these fields.
     */
    private void initView() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("职位详情");
        // Both right-hand nav buttons start hidden; nav_right1 is the share button and becomes
        // visible only once a loaded job has comFlag set.
        findViewById(R.id.nav_right1).setVisibility(View.INVISIBLE);
        findViewById(R.id.nav_right2).setVisibility(View.INVISIBLE);
        // The complaint entry and the bottom action bar are not used by this preview and stay
        // hidden.
        findViewById(R.id._complain).setVisibility(View.GONE);
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);

        ImageButton shareButton = (ImageButton) findViewById(R.id.nav_right1);
        shareButton.setImageResource(R.drawable.ic_share_white);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        // Clicking the error state reloads, so a failed request can be retried without leaving the
        // screen.
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        _job = (TextView) findViewById(R.id._job);
        _salary = (TextView) findViewById(R.id._salary);
        _time = (TextView) findViewById(R.id._time);
        _hits = (TextView) findViewById(R.id._hits);
        _post = (TextView) findViewById(R.id.post);
        _require = (TextView) findViewById(R.id._require);
        _pic = (ImageView) findViewById(R.id._pic);
        _com = (TextView) findViewById(R.id._com);
        _industry = (TextView) findViewById(R.id._industry);
        _property = (TextView) findViewById(R.id._property);
        _workers = (TextView) findViewById(R.id._workers);

        _detail = (TextView) findViewById(R.id._detail);
        _contact = (TextView) findViewById(R.id._contact);
        _tel = (TextView) findViewById(R.id._tel);
        _mobile = (TextView) findViewById(R.id._mobile);

        tel_view = findViewById(R.id.tel_view);
        mobile_view = findViewById(R.id.mobile_view);
        email_view = findViewById(R.id.email_view);

        _email = (TextView) findViewById(R.id._email);
        _address = (TextView) findViewById(R.id._address);
        jobId = getIntent().getIntExtra("jobId", 0);
        dataTask();
    }

    /**
     * Shows the loading state and posts token, uuid and jid. Each outcome ends in one
     * status-layout state: hidden after a full bind, empty with a message, or error when the
     * request fails.
     */
    private void dataTask() {
        statusLayout.showLoading();
        Account_M account_m = ZpUtils.getComAccount(this);
        NetUtils.builder().url("https://app.recruit.example/ac/previewJob")
                .add("token", account_m.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("jid", jobId).post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed inside the callback itself; only the view updates are posted
                // to the UI thread.
                final JSONObject root_json = JSON.parseObject(result);
                int code = JsonUtils.getIntValue(root_json, "code");
                // Only code 999 leads to reading the "job" object; any other code shows the
                // reply's "msg" as the empty state.
                if (code == 999) {
                    final JSONObject json = root_json.getJSONObject("job");
                    comId = JsonUtils.getStringValue(json, "comId");

                    // An empty comId is shown as an empty state for a job that no longer exists,
                    // leaving shareMap null and the share button hidden.
                    if (TextUtils.isEmpty(comId)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.showEmpty("该职位已不存在");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // comFlag sets the share button's visibility again on every load,
                                // so a reload can hide it.
                                boolean comFlag = JsonUtils.getBooleanValue(json, "comFlag");
                                if (comFlag) {
                                    findViewById(R.id.nav_right1).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.nav_right1).setVisibility(View.INVISIBLE);
                                }

                                job = JsonUtils.getStringValue(json, "job");
                                _job.setText(job);
                                String salary = JsonUtils.getStringValue(json, "salary");
                                _salary.setText(salary);
                                String time = JsonUtils.getStringValue(json, "time");
                                _time.setText(time);
                                String hits = "浏览：" + JsonUtils.getStringValue(json, "hits") + "次";
                                _hits.setText(hits);
                                // Read as an int so a missing count shows as 0 rather than blank.
                                int postCount = JsonUtils.getIntValue(json, "postCount");
                                String post = "投递：" + postCount;
                                _post.setText(String.valueOf(post));
                                String edu = JsonUtils.getStringValue(json, "edu");
                                String works = JsonUtils.getStringValue(json, "works");
                                String sex = JsonUtils.getStringValue(json, "sex");

                                int minAge = JsonUtils.getIntValue(json, "minAge");
                                int maxAge = JsonUtils.getIntValue(json, "maxAge");
                                int eduId = JsonUtils.getIntValue(json, "eduId");
                                int worksId = JsonUtils.getIntValue(json, "worksId");
                                int sexId = JsonUtils.getIntValue(json, "sexId");
                                // Builds one requirements line with parts separated by three
                                // spaces, and adds each part only when it is set: eduId 0, worksId
                                // 0 and sexId 2 leave their text out. Example: eduId 0, worksId 0,
                                // sexId 2, minAge 0, maxAge 35 and num 3 give "35" with the
                                // below-age suffix, three spaces, then "3" with the person suffix.
                                String requireText = "";
                                if (eduId != 0) {
                                    requireText += edu + "   ";
                                }
                                if (worksId != 0) {
                                    requireText = requireText + works + "   ";
                                }
                                if (sexId != 2) {
                                    requireText = requireText + sex + "   ";
                                }
                                // Age takes one of three forms: a min-max range when both ages are
                                // positive, a lower bound when only minAge is set, or an upper
                                // bound when only maxAge is set. When both are 0, no age part is
                                // added.
                                if (minAge > 0 || maxAge > 0) {
                                    String age;
                                    if (minAge > 0 && maxAge > 0) {
                                        age = minAge + "-" + maxAge + "岁";
                                    } else if (minAge > 0) {
                                        age = minAge + "岁以上";
                                    } else {
                                        age = maxAge + "岁以下";
                                    }
                                    requireText = requireText + age + "   ";
                                }

                                // The head count always ends the line, and a count of 0 or less
                                // falls back to the unspecified-count wording.
                                int num = JsonUtils.getIntValue(json, "num");
                                String numText = num > 0 ? num + "人" : "若干人";
                                requireText = requireText + numText;

                                _require.setText(requireText);
                                String logo = JsonUtils.getStringValue(json, "logo");
                                // Glide rejects a destroyed activity, so the logo loads only while
                                // the screen is alive. The image view is hidden when no logo file
                                // name is sent.
                                if (StringUtils.isNotEmpty(logo) && !isDestroyed()) {
                                    Glide.with(JobPreviewActivity.this).load("http://www.recruit.example/UpLoadFiles/Template/Logo/" + logo).into(_pic);
                                    _pic.setVisibility(View.VISIBLE);
                                } else {
                                    _pic.setVisibility(View.GONE);
                                }
                                String com = JsonUtils.getStringValue(json, "com");
                                _com.setText(com);
                                String industry = JsonUtils.getStringValue(json, "industry");
                                _industry.setText(industry);
                                String property = JsonUtils.getStringValue(json, "property");
                                _property.setText(property);
                                String workers = JsonUtils.getStringValue(json, "workers");
                                _workers.setText(workers);
                                String requireHtml = JsonUtils.getStringValue(json, "require");
                                // The "require" field carries HTML markup, so it is rendered
                                // through Html.fromHtml instead of being set as plain text.
                                _detail.setText(Html.fromHtml(requireHtml));
                                String contact = JsonUtils.getStringValue(json, "contact");
                                _contact.setText(contact);
                                String tel = JsonUtils.getStringValue(json, "tel");
                                // A true keep flag withholds the phone number even when one is
                                // sent, and the row is also hidden for an empty value. Mobile and
                                // email below follow the same rule.
                                if (JsonUtils.getBooleanValue(json, "phoneKeep") || TextUtils.isEmpty(tel)) {
                                    tel_view.setVisibility(View.GONE);
                                } else {
                                    _tel.setText(tel);
                                }
                                String mobile = JsonUtils.getStringValue(json, "mobile");
                                if (JsonUtils.getBooleanValue(json, "mobileKeep") || TextUtils.isEmpty(mobile)) {
                                    mobile_view.setVisibility(View.GONE);
                                } else {
                                    _mobile.setText(mobile);
                                }
                                String email = JsonUtils.getStringValue(json, "email");
                                if (JsonUtils.getBooleanValue(json, "emailKeep") || TextUtils.isEmpty(email)) {
                                    email_view.setVisibility(View.GONE);
                                } else {
                                    _email.setText(email);
                                }

                                String address = JsonUtils.getStringValue(json, "address");
                                final String comAddress = JsonUtils.getStringValue(json, "comAddress");
                                _address.setText(address);
                                final String lat = JsonUtils.getStringValue(json, "lat");
                                final String lng = JsonUtils.getStringValue(json, "lng");

                                // The map row is shown only when both coordinates are present.
                                // Clicking it then opens the map at the parsed lat and lng, with
                                // the company name and company address.
                                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                                    findViewById(R.id.map).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.map).setVisibility(View.VISIBLE);
                                    findViewById(R.id.address_view).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.e("JobPreview", "lat=" + lat + ", lng=" + lng);
                                            ZpUtils.showMap(JobPreviewActivity.this, com, comAddress, Double.parseDouble(lat), Double.parseDouble(lng));
                                        }
                                    });
                                }
                                // Share data is built from this load's values, and with no logo
                                // the image falls back to a fixed app image. For companyId "12"
                                // and jobId 34 the url ends in "Job12_34.html".
                                String companyId = JsonUtils.getStringValue(json, "comId");
                                shareMap = new HashMap<String, String>();
                                shareMap.put("title", job);
                                shareMap.put("text", "\"" + com + "\"正在招聘人才，机会特别好，推荐各位朋友来咨询哦");
                                if (!TextUtils.isEmpty(logo)) {
                                    shareMap.put("image", "http://www.recruit.example/UpLoadFiles/Template/Logo/" + logo);
                                } else {
                                    shareMap.put("image", "http://app.recruit.example/images/zhaopin.png");
                                }
                                shareMap.put("url", "http://m.recruit.example/Company/Info/Job" + companyId + "_" + jobId + ".html");
                                // 企业详情跳转
                                findViewById(R.id.com_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(JobPreviewActivity.this, ComPreviewActivity.class);
                                        // If a ComPreviewActivity is already in the task, the
                                        // activities above it are cleared and it comes to the
                                        // front instead of a new copy being stacked.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                                // The loading state is hidden only after every field is bound, so
                                // it covers the layout while it is partly filled.
                                statusLayout.hide();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String msg = JsonUtils.getStringValue(root_json, "msg");
                            statusLayout.showEmpty(msg);
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any failed request shows the error state, and clicking it calls dataTask
                        // again.
                        statusLayout.showError();
                    }
                });
            }
        });
    }

    /**
     * Opens the share panel labelled with the app name. A tap before a successful load is ignored
     * because shareMap is still null.
     */
    public void doShare() {
        if (shareMap != null) {
            String title = shareMap.get("title");
            String text = shareMap.get("text");
            String image = shareMap.get("image");
            String url = shareMap.get("url");
            ShareUtils.show(getResources().getString(com.mob.guard.R.string.app_name), this, title, text, image, url);
        }
    }
}
