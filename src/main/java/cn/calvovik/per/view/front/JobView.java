/*
 * Shows one job posting. It reads jobId from the launching Intent, fetches the posting as JSON,
 * and fills the header, requirement, company, contact and address views. It then offers share,
 * collect, resume-post and call actions. initView binds the views and starts dataTask; only a
 * successful load sets job and shareMap and attaches the collect, post, call, company and map
 * listeners, so those actions do nothing before data arrives. Network callbacks pass every view
 * update to runOnUiThread, and statusLayout carries the loading, empty, error and progress states.
 * ZpUtils.isPerApp picks the bottom bar and the collect button's visibility, and collect and post
 * fall back to the login screen when no personal account is logged in.
 */
package cn.calvovik.per.view.front;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.picker.PostableResumePicker;
import cn.obsatro.zp.common.util.IntentUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职位信息查看
 *
 * */
public class JobView extends BaseActivity {

    /**
     * Company id from the detail response, assigned in onSuccess before the UI update is posted.
     * An empty value makes the page show its empty state; otherwise collectTask sends it with the
     * request.
     */
    private String comId;
    /**
     * Read from the "jobId" extra, defaulting to 0 when absent. It is used by the detail request,
     * the complaint screen, collect, post and the share link.
     */
    private int jobId;
    /**
     * Job title from the response, assigned on the UI thread; it also becomes the share title.
     */
    private String job;
    /**
     * Stays null until a successful load builds it with the keys title, text, image and url;
     * doShare checks for null, so sharing before then does nothing.
     */
    private Map<String, String> shareMap;

    /**
     * Contact rows are hidden when their value is marked kept or is empty; nothing in this class
     * sets them visible again.
     */
    private View tel_view;
    private View mobile_view;
    private View email_view;

    private StatusLayout statusLayout;

    private TextView _job;
    private TextView _salary;
    private TextView _time;
    private TextView _hits;
    private TextView _post;
    private TextView _require;
    private ImageView _pic;
    private TextView _com;
    private TextView _industry;
    private TextView _property;
    private TextView _workers;
    private TextView _detail;
    private TextView _contact;
    private TextView _tel;
    private TextView _mobile;
    private TextView _email;
    private TextView _address;

    /**
     * Kept as a field because its click listener is attached only after the detail data has
     * loaded.
     */
    private ImageButton nav_collect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before initView, which looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_job);
        initView();
    }

    /**
     * Order matters: statusLayout and the text views are bound and jobId is read before dataTask
     * runs, since dataTask uses both.
     */
    private void initView() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText("职位详情");

        // The first right-hand nav button is repurposed as the share button.
        ImageButton nav_share = findViewById(R.id.nav_right1);
        nav_share.setImageResource(R.drawable.ic_share_white);
        nav_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        nav_collect = findViewById(R.id.nav_right2);
        nav_collect.setImageResource(R.drawable.ic_collect_white);
        // INVISIBLE, unlike GONE, keeps the button's space in the nav bar when the collect action
        // is not offered.
        if (ZpUtils.isPerApp(this)) {
            nav_collect.setVisibility(View.VISIBLE);
        } else {
            nav_collect.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id._complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jobId is read when the button is clicked, so it holds the value loaded from the
                // Intent.
                Intent i = new Intent(JobView.this, ComplainActivity.class);
                i.putExtra("jobId", jobId);
                startActivity(i);

            }
        });

        // Each app variant shows its own bottom bar; both bars carry a call button that uses the
        // same doCall handler.
        if (ZpUtils.isPerApp(this)) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_layout4com).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            findViewById(R.id.bottom_layout4com).setVisibility(View.VISIBLE);
        }
        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view reruns the whole detail fetch.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        _job = findViewById(R.id._job);
        _salary = findViewById(R.id._salary);
        _time = findViewById(R.id._time);
        _hits = findViewById(R.id._hits);
        _post = findViewById(R.id.post);
        _require = findViewById(R.id._require);
        _pic = findViewById(R.id._pic);
        _com = findViewById(R.id._com);
        _industry = findViewById(R.id._industry);
        _property = findViewById(R.id._property);
        _workers = findViewById(R.id._workers);
        _detail = findViewById(R.id._detail);
        _contact = findViewById(R.id._contact);
        _tel = findViewById(R.id._tel);
        _mobile = findViewById(R.id._mobile);
        tel_view = findViewById(R.id.tel_view);
        mobile_view = findViewById(R.id.mobile_view);
        email_view = findViewById(R.id.email_view);
        _email = findViewById(R.id._email);
        _address = findViewById(R.id._address);


        Intent intent = getIntent();
        // With no extra the request still goes out, with int1=0.
        jobId = intent.getIntExtra("jobId", 0);

        dataTask();
    }

    /**
     * Shows the loading state, then GETs the posting by jobId. On success it either shows the
     * empty state or fills every view and wires the actions; on failure it shows the error view.
     */
    private void dataTask() {
        statusLayout.showLoading();

        String url = "http://app.recruit.example/front/job?int1=" + jobId;
        NetUtils.builder()
                .url(url)
                .get(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // The response is parsed and comId is assigned here, before posting to the
                        // UI thread; only the view work goes through runOnUiThread.
                        JSONObject json = JSON.parseObject(data);
                        comId = JsonUtils.getStringValue(json, "comId");
                        // A missing or empty comId ends the load with the empty-state text meaning
                        // the job no longer exists. No views are filled and no action listeners
                        // are attached.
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
                                    // Everything below runs on the UI thread because it touches
                                    // views.
                                    job = JsonUtils.getStringValue(json, "job");
                                    _job.setText(job);
                                    String salary = JsonUtils.getStringValue(json, "salary");
                                    _salary.setText(salary);
                                    String time = JsonUtils.getStringValue(json, "time");
                                    _time.setText(time);
                                    String hits = JsonUtils.getStringValue(json, "hits");
                                    // Shown with a view-count label, e.g. hits "15" becomes the
                                    // label followed by 15 and the unit suffix.
                                    _hits.setText("浏览：" + hits + "次");
                                    int postCount = JsonUtils.getIntValue(json, "postCount");
                                    _post.setText(String.valueOf("投递：" + postCount));

                                    String edu = JsonUtils.getStringValue(json, "edu");
                                    String works = JsonUtils.getStringValue(json, "works");
                                    String sex = JsonUtils.getStringValue(json, "sex");
                                    int minAge = JsonUtils.getIntValue(json, "minAge");
                                    int maxAge = JsonUtils.getIntValue(json, "maxAge");
                                    int eduId = JsonUtils.getIntValue(json, "eduId");
                                    int worksId = JsonUtils.getIntValue(json, "worksId");
                                    int sexId = JsonUtils.getIntValue(json, "sexId");
                                    // Builds a one-line requirement summary from parts separated
                                    // by three spaces. Education is included only when eduId is
                                    // not 0, experience only when worksId is not 0, and sex unless
                                    // sexId is 2. Example: eduId 3 with edu "E", worksId 0, sexId
                                    // 2, minAge 20, maxAge 0, num 0 gives "E   20岁以上   若干人".
                                    String require = "";
                                    if (eduId != 0) {
                                        require += (edu + "   ");
                                    }
                                    if (worksId != 0) {
                                        require += (works + "   ");
                                    }
                                    if (sexId != 2) {
                                        require += (sex + "   ");
                                    }
                                    // Age text has three forms: both bounds give "min-max岁", only
                                    // minAge gives "min岁以上", only maxAge gives "max岁以下". Nothing
                                    // is added when both are 0 or below.
                                    if (minAge > 0 || maxAge > 0) {
                                        if (minAge > 0 && maxAge > 0) {
                                            require += (minAge + "-" + maxAge + "岁");
                                        } else if (minAge > 0) {
                                            require += (minAge + "岁以上");
                                        } else {
                                            require += (maxAge + "岁以下");
                                        }
                                        require += "   ";
                                    }
                                    int num = JsonUtils.getIntValue(json, "num");
                                    // A headcount of 0 or less is shown as the "若干人" wording
                                    // instead of a number.
                                    require += (num > 0 ? (num + "人") : "若干人");
                                    _require.setText(require);

                                    String logo = JsonUtils.getStringValue(json, "logo");
                                    // isDestroyed guards the Glide call, since the response can
                                    // arrive after the activity is gone and Glide rejects a
                                    // destroyed activity.
                                    if (StringUtils.isNotEmpty(logo) && !isDestroyed()) {
                                        Glide.with(JobView.this)
                                                .load("http://www.recruit.example/UpLoadFiles/Template/Logo/" + logo)
                                                .into(_pic);
                                        // The logo view shows only when a logo name came back;
                                        // otherwise it is GONE.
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


                                    // The long description comes from the "require" key and is
                                    // rendered as HTML. The short summary above is built from
                                    // separate fields.
                                    String detail = JsonUtils.getStringValue(json, "require");
                                    _detail.setText(Html.fromHtml(detail));


                                    String contact = JsonUtils.getStringValue(json, "contact");
                                    _contact.setText(contact);
                                    String tel = JsonUtils.getStringValue(json, "tel");
                                    // When the phone is kept or empty the row is hidden and _tel
                                    // is left unset, so doCall sees whatever text the layout gave
                                    // _tel.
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
                                    // Only address is displayed; comAddress is passed to the map
                                    // screen.
                                    String address = JsonUtils.getStringValue(json, "address");
                                    String comAddress = JsonUtils.getStringValue(json, "comAddress");
                                    _address.setText(address);
                                    String lat = JsonUtils.getStringValue(json, "lat");
                                    String lng = JsonUtils.getStringValue(json, "lng");
                                    // The map entry shows only when both coordinates are present,
                                    // and the address row gets a click handler only in that case.
                                    if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                                        findViewById(R.id.map).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.map).setVisibility(View.VISIBLE);
                                        findViewById(R.id.address_view).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Log.e("devuser", "lat=" + lat  + ", lng=" + lng);
                                                // The strings are parsed to doubles at click time
                                                // and passed with the company name and company
                                                // address.
                                                ZpUtils.showMap(JobView.this, com, comAddress, Double.parseDouble(lat), Double.parseDouble(lng));
                                            }
                                        });

                                    }

                                    // Re-reads comId into a local that hides the field; it comes
                                    // from the same key, so it matches the field's value.
                                    final String comId = JsonUtils.getStringValue(json, "comId");
                                    shareMap = new HashMap<>();
                                    shareMap.put("title", job);
                                    // The share text quotes the company name inside a fixed
                                    // recruiting sentence.
                                    shareMap.put("text", "\"" + com + "\"正在招聘人才，机会特别好，推荐各位朋友来咨询哦");
                                    // The share image is the company logo when present, otherwise
                                    // a fixed app image.
                                    if (!TextUtils.isEmpty(logo)) {
                                        shareMap.put("image", "http://www.recruit.example/UpLoadFiles/Template/Logo/" + logo);
                                    } else {
                                        shareMap.put("image", "http://app.recruit.example/images/zhaopin.png");
                                    }
                                    // The link path joins comId and jobId, e.g. comId "12" and
                                    // jobId 34 end the path in Job12_34.html.
                                    shareMap.put("url", "http://m.recruit.example/Company/Info/Job" + comId + "_" + jobId + ".html");

                                    // cId is a separate company id from the response, and it is
                                    // the one given to ComView.
                                    final int cId = JsonUtils.getIntValue(json, "cId");
                                    findViewById(R.id.com_view).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(JobView.this, ComView.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ComView
                                            // in the task and closes the activities above it
                                            // instead of stacking a new one.
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            i.putExtra("cId", cId);
                                            startActivity(i);
                                        }
                                    });

                                    // These listeners are attached only after a successful load,
                                    // so collect, post and call stay inactive until then.
                                    nav_collect.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doCollect();
                                        }
                                    });
                                    findViewById(R.id._post).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doPost();
                                        }
                                    });
                                    // The company-side and personal-side bottom bars each have a
                                    // call button; both use doCall.
                                    findViewById(R.id._call4com).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doCall();
                                        }
                                    });
                                    findViewById(R.id._call).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doCall();
                                        }
                                    });

                                    // The content is revealed only after every field and listener
                                    // is set.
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
                                // The error view's click listener from initView allows a retry.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    //分享处理
    public void doShare() {
        // Does nothing until dataTask has built shareMap. The app name from resources is passed
        // along with the four share values.
        if (shareMap != null) {
            String title = shareMap.get("title");
            String text = shareMap.get("text");
            String image = shareMap.get("image");
            String url = shareMap.get("url");
            String app_name = getResources().getString(R.string.app_name);
            ShareUtils.show(app_name, JobView.this, title, text, image, url);
        }
    }

    //职位收藏
    public void doCollect() {
        // Without a personal login the login screen opens instead, and nothing is sent.
        if (!ZpUtils.isPerLogin(this)) {
            IntentUtils.perLogin(this);
        } else {
            statusLayout.showProgress();
            collectTask();
        }
    }

    /**
     * Posts the logged-in personal user's id, jobId and comId, and reports the outcome in a toast.
     * It is reached only from nav_collect, whose listener exists only after a load that set comId.
     */
    private void collectTask() {
        statusLayout.showProgress();
        Account_M account = ZpUtils.getPerAccount(this);
        NetUtils
                .builder()
                .url("http://app.recruit.example/per/collect")
                .add("perId", account.getUserId())
                .add("jobId", jobId)
                .add("comId", comId)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        final JSONObject jsonObject = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                // Result 1 shows the collected message, 2 the already-collected
                                // message, and any other value, including a missing one, the
                                // failure message.
                                int result = JsonUtils.getIntValue(jsonObject, "result");
                                if (result == 1) {
                                    AndroidUtils.showMsg("职位收藏成功");
                                } else if (result == 2) {
                                    AndroidUtils.showMsg("该职位已收藏");
                                } else {
                                    AndroidUtils.showMsg("职位收藏失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                // A network failure shows a generic connection-failed toast and
                                // leaves nothing else changed.
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    //简历投递
    public void doPost() {
        // Resume posting has two steps: list the user's postable resumes, let the user pick one,
        // then postTask sends it. It needs both the personal app and a logged-in personal account;
        // otherwise the login screen opens.
        if (ZpUtils.isPerApp(this) && ZpUtils.isPerLogin(this)) {
            statusLayout.showProgress();
            // Token and uuid are captured as finals so the picker callback can pass the same pair
            // on to postTask.
            final String token = ZpUtils.getPerAccount(this).getToken();
            final String uuid = ZpUtils.getUuid(this);
            NetUtils
                    .builder()
                    .url("https://app.recruit.example/app/listPostableResume")
                    .add("token", token)
                    .add("uuid", uuid)
                    .post(new NetUtils.CallBack() {
                        @Override
                        public void onSuccess(String data) {
                            final JSONObject json = JSON.parseObject(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();
                                    int code = JsonUtils.getIntValue(json, "code");
                                    // Only code 999 goes on to the picker; any other code shows
                                    // the server's msg text.
                                    if (code != 999) {
                                        AndroidUtils.showMsg(JsonUtils.getStringValue(json, "msg"));
                                    } else {
                                        JSONArray list = json.getJSONArray("list");
                                        // A null or empty list shows a no-postable-resume message
                                        // instead of the picker.
                                        if (list != null && list.size() != 0) {
                                            List<DictDTO> dictList = new ArrayList<>();
                                            // defaultId stays 0 unless an item is flagged
                                            // defaultResume; with several flagged items the last
                                            // one wins, e.g. flags on ids 5 and 8 give 8.
                                            int defaultId = 0;
                                            for (int i = 0; i < list.size(); i++) {
                                                JSONObject item = list.getJSONObject(i);
                                                int id = JsonUtils.getIntValue(item, "id");
                                                String resumeName = JsonUtils.getStringValue(item, "resumeName");
                                                boolean def = JsonUtils.getBooleanValue(item, "defaultResume");
                                                if (def) {
                                                    defaultId = id;
                                                }
                                                dictList.add(new DictDTO(id, resumeName));
                                            }
                                            // Each entry keeps its resume id and name; picking one
                                            // posts that id for this job.
                                            PostableResumePicker picker = new PostableResumePicker(JobView.this, dictList, new PostableResumePicker.CallBack() {
                                                @Override
                                                public void onItemClick(DictDTO dict) {
                                                    postTask(token, uuid, dict.getId(), jobId);
                                                }
                                            });
                                            // The picker receives the default id, which it can use
                                            // to preselect an entry.
                                            picker.show(defaultId);
                                        } else {
                                            AndroidUtils.showMsg("没有可投递的简历");
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.hide();
                                    AndroidUtils.showMsg("网络连接失败");
                                }
                            });
                        }
                    });

        } else {
            IntentUtils.perLogin(this);
        }
    }

    /**
     * The jobId parameter hides the field; the caller passes the field's value. The server's msg
     * is shown on success whatever it says, and a network failure shows the connection-failed
     * toast.
     */
    private void postTask(String token, String uuid, int resumeId, int jobId) {
        statusLayout.showProgress();
        NetUtils
                .builder()
                .url("https://app.recruit.example/app/post")
                .add("token", token)
                .add("uuid", uuid)
                .add("resumeId", resumeId)
                .add("jobId", jobId)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        final JSONObject json = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                AndroidUtils.showMsg(JsonUtils.getStringValue(json, "msg"));
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }


    //电话联系
    public void doCall() {
        // Numbers come from the displayed text views, not from the response, so a row hidden by
        // its kept flag depends on the layout's text for _tel or _mobile.
        final String tel = _tel.getText().toString().trim();
        final String mobile = _mobile.getText().toString().trim();
        // With both numbers present the user picks one; with exactly one it is dialed directly;
        // with neither a fixed notice is shown.
        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(mobile)) {
            // The light theme wrapper styles both the list adapter and the dialog.
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light);
            String[] phones = new String[]{tel, mobile};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctw, android.R.layout.simple_list_item_1, phones);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
            // -1 means no row is preselected. The index matches the phones array: 0 is tel, 1 is
            // mobile.
            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case 0: {
                            // ACTION_VIEW on a tel: URI opens a dialer with the number filled in
                            // rather than placing the call.
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
                            startActivity(intent1);
                            break;
                        }
                        case 1: {
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mobile));
                            startActivity(intent2);
                            break;
                        }
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (!TextUtils.isEmpty(tel) && TextUtils.isEmpty(mobile)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
            startActivity(intent);
        } else if (TextUtils.isEmpty(tel) && !TextUtils.isEmpty(mobile)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mobile));
            startActivity(intent);
        } else {
            // Shown when neither number has text, so no dial intent is started.
            AndroidUtils.showMsg("符合企业招聘要求则邀请");
        }
    }


}
