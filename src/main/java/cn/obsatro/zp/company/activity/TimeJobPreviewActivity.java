/*
 * Shows a read-only preview of one part-time job posting for the company account, and lets the
 * user edit, take online or offline, delete or share it. onCreate reads the job id from the
 * launching Intent, binds the views, wires the buttons and then calls dataTask. dataTask posts to
 * the preview endpoint and fills the views on the UI thread from the returned "job" object. That
 * load sets jobStatusId, comId, jobName and shareMap, which the click handlers and doShare then
 * read. delTask, offlineTask and onlineTask each post one change and finish with RESULT_OK when
 * the server answers 999, and returning from the editor with RESULT_OK reloads the data.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.share.ShareUtils;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.TimeUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belraria.library.ZJConfirmDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 兼职信息预览
 */
public class TimeJobPreviewActivity extends BaseActivity {

    /**
     * Toggle button whose label dataTask sets from jobStatusId; its click handler reads the same
     * field to choose between offlineTask and onlineTask.
     */
    private Button _lineJob;
    private TextView _job;
    private TextView _deal;
    private TextView _dealType;
    private TextView _time;
    private TextView _hits;
    private TextView _post;
    private TextView _settlement;
    private TextView _jobSort;
    private TextView _number;
    private TextView _com;
    private TextView _industry;
    private TextView _property;
    private TextView _workers;
    private TextView _detail;
    private TextView _contact;
    private TextView _tel;
    private TextView _mobile;
    /**
     * Row containers shown or hidden as a whole by dataTask, so a hidden contact leaves no empty
     * label behind.
     */
    private View tel_view;
    private View mobile_view;
    private View email_view;
    private TextView _email;
    private TextView _address;
    private TextView _workTime;


    /**
     * Taken from the loaded job and used only when building the share url.
     */
    private String comId;
    /**
     * Job id from the Intent extra "id", or 0 when the extra is absent; it is sent by every
     * request and passed on to the editor.
     */
    private int id;
    /**
     * Copy of "jobFlag" from the last successful load. It stays 0 until then, and the
     * online/offline click only reacts to 1 or 2, so that button does nothing before data arrives.
     */
    private int jobStatusId;
    private String jobName;
    /**
     * Stays null until a load succeeds, so doShare is a no-op before then; it holds the keys
     * title, text, image and url.
     */
    private Map<String, String> shareMap;
    /**
     * Covers the content with loading, empty, error or progress states; tapping the error state
     * retries dataTask.
     */
    private StatusLayout statusLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timejob_preview);

        // A missing extra yields 0, and that 0 is then sent as the job id.
        id = getIntent().getIntExtra("id", 0);

        findViewById(R.id._complain).setVisibility(View.GONE);

        // The back button sets RESULT_OK even when nothing changed, so the caller always sees OK
        // on this path.
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        ((TextView) findViewById(R.id.nav_title)).setText("兼职");

        Button button = (Button) findViewById(R.id.nav_right);
        button.setText("编辑");
        // Opens the editor with request code 1001, which onActivityResult matches to decide
        // whether to reload.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TimeJobPreviewActivity.this, TimeJobEditActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 1001);
            }
        });

        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        // Retrying re-runs the whole preview request, which shows the loading state again first.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        _lineJob = (Button) findViewById(R.id.lineJob);
        _job = (TextView) findViewById(R.id._job);
        _deal = (TextView) findViewById(R.id.deal);
        _dealType = (TextView) findViewById(R.id.dealType);
        _time = (TextView) findViewById(R.id._time);
        _hits = (TextView) findViewById(R.id._hits);
        _post = (TextView) findViewById(R.id.post);
        _settlement = (TextView) findViewById(R.id.settlement);
        _jobSort = (TextView) findViewById(R.id.jobSort);
        _number = (TextView) findViewById(R.id.number);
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
        _workTime = (TextView) findViewById(R.id._workTime);

        // Branches on jobStatusId: 1 asks to confirm offlineTask and 2 asks to confirm onlineTask.
        // Any other value, including 0 before the first load, shows no dialog.
        findViewById(R.id.lineJob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobStatusId == 1) {
                    ZJConfirmDialog.with(TimeJobPreviewActivity.this)
                            .message("确定要下线职位吗？")
                            .positive("下线职位")
                            .onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick() {
                                    offlineTask();
                                }
                            })
                            .create()
                            .show();
                } else if (jobStatusId == 2) {
                    ZJConfirmDialog.with(TimeJobPreviewActivity.this)
                            .message("确定要上线职位吗？")
                            .positive("上线职位")
                            .onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick() {
                                    onlineTask();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });


        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        // Delete only runs after the dialog's positive button; dataTask makes this button visible
        // only when jobFlag is not 1.
        findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJConfirmDialog.with(TimeJobPreviewActivity.this)
                        .message("确定要删除职位吗？")
                        .positive("删除职位")
                        .onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                delTask();
                            }
                        })
                        .create()
                        .show();
            }
        });

        // Started last because its callback writes to every field bound above.
        dataTask();
    }

    /**
     * Loads the job with the company token, device uuid and id. On code 999 it fills every view,
     * sets the status, share and delete visibility, and rebuilds shareMap; any other code shows
     * the server message as an empty state. Network failure shows the error state.
     */
    private void dataTask() {
        statusLayout.showLoading();
        final Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.recruit.example/ac/previewTimeJob")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("id", id)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsing happens on the callback thread; views are touched only inside
                        // the runOnUiThread block.
                        final JSONObject json = JSON.parseObject(response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                // A non-999 code shows msg in the empty state and leaves every
                                // field and shareMap as they were from any earlier load.
                                if (code != 999) {
                                    statusLayout.showEmpty(msg);
                                } else {
                                    JSONObject jsonObject = json.getJSONObject("job");

                                    comId = JsonUtils.getStringValue(jsonObject, "comId");

                                    jobStatusId = JsonUtils.getIntValue(jsonObject, "jobFlag");
                                    // Share and delete are mutually exclusive. For jobFlag 1 share
                                    // is shown and delete hidden; for any other value share is
                                    // hidden and delete shown, and the button reads as the online
                                    // action.
                                    if (jobStatusId == 1) {
                                        _lineJob.setText("职位下线");
                                        findViewById(R.id.share).setVisibility(View.VISIBLE);
                                        findViewById(R.id.shareSept).setVisibility(View.VISIBLE);
                                        findViewById(R.id.del).setVisibility(View.GONE);
                                        findViewById(R.id.delSept).setVisibility(View.GONE);
                                    } else {
                                        _lineJob.setText("职位上线");
                                        findViewById(R.id.share).setVisibility(View.GONE);
                                        findViewById(R.id.shareSept).setVisibility(View.GONE);
                                        findViewById(R.id.del).setVisibility(View.VISIBLE);
                                        findViewById(R.id.delSept).setVisibility(View.VISIBLE);
                                    }

                                    jobName = JsonUtils.getStringValue(jsonObject, "jobName");
                                    _job.setText(jobName);

                                    String deal = JsonUtils.getStringValue(jsonObject, "deal");
                                    String dealType = JsonUtils.getStringValue(jsonObject, "dealTypeStr");
                                    _deal.setText(deal);
                                    _dealType.setText(dealType);

                                    // The "lastUpdateTime" millisecond value is shown as a
                                    // year-month-day date only, with no time of day.
                                    String lastUpdateTimeStr = TimeUtils.millis2String(JsonUtils.getLongValue(jsonObject, "lastUpdateTime"), "yyyy-MM-dd");
                                    _time.setText(lastUpdateTimeStr);

                                    int viewClicks = JsonUtils.getIntValue(jsonObject, "viewClicks");
                                    // The counts are concatenated into fixed labels; a missing key
                                    // gives whatever JsonUtils.getIntValue returns for it.
                                    _hits.setText(String.valueOf("浏览：" + viewClicks + "次"));
                                    int sendClicks = JsonUtils.getIntValue(jsonObject, "sendClicks");
                                    _post.setText(String.valueOf("投递：" + sendClicks));

                                    String settlement = JsonUtils.getStringValue(jsonObject, "settlementStr");
                                    String jobSort = JsonUtils.getStringValue(jsonObject, "jobSortStr");
                                    String number = JsonUtils.getStringValue(jsonObject, "numberStr");

                                    _settlement.setText(settlement);
                                    _jobSort.setText(jobSort);
                                    _number.setText(number);

                                    final String companyName = JsonUtils.getStringValue(jsonObject, "companyName");
                                    _com.setText(companyName);

                                    String industry = JsonUtils.getStringValue(jsonObject, "industryStr");
                                    _industry.setText(industry);

                                    String property = JsonUtils.getStringValue(jsonObject, "propertyStr");
                                    _property.setText(property);

                                    String workers = JsonUtils.getStringValue(jsonObject, "workersStr");
                                    _workers.setText(workers);

                                    String require = JsonUtils.getStringValue(jsonObject, "require");
                                    // "require" is rendered as HTML, so its markup becomes
                                    // formatting instead of showing as raw tags.
                                    _detail.setText(Html.fromHtml(require));


                                    String workTime;
                                    // When limitFlag is 0, the first range is always shown and the
                                    // second is added only when both of its ends are non-empty.
                                    // For example, "09:00" to "12:00" plus "14:00" to "18:00"
                                    // gives "09:00-12:00", eight spaces, then "14:00-18:00".
                                    int limitFlag = JsonUtils.getIntValue(jsonObject, "limitFlag");
                                    if (limitFlag == 0) {
                                        String startTime1 = JsonUtils.getStringValue(jsonObject, "startTime1");
                                        String endTime1 = JsonUtils.getStringValue(jsonObject, "endTime1");
                                        String startTime2 = JsonUtils.getStringValue(jsonObject, "startTime2");
                                        String endTime2 = JsonUtils.getStringValue(jsonObject, "endTime2");

                                        workTime = startTime1 + "-" + endTime1;
                                        if (TextUtils.isEmpty(startTime2) || TextUtils.isEmpty(endTime2)) {
                                        } else {
                                            workTime += "        " + startTime2 + "-" + endTime2;
                                        }
                                    } else {
                                        // Any non-zero limitFlag replaces the ranges with one
                                        // fixed sentence.
                                        workTime = "上班时间不限，完成任务即可";
                                    }
                                    _workTime.setText(workTime);

                                    String contactPerson = JsonUtils.getStringValue(jsonObject, "contactPerson");
                                    _contact.setText(contactPerson);

                                    String phone = JsonUtils.getStringValue(jsonObject, "phone");
                                    boolean phoneKeep = JsonUtils.getBooleanValue(jsonObject, "phoneKeep");
                                    // Each contact row is hidden when its keep flag is true or its
                                    // value is empty. Mobile and email below follow the same rule.
                                    if (phoneKeep || TextUtils.isEmpty(phone)) {
                                        tel_view.setVisibility(View.GONE);
                                    } else {
                                        tel_view.setVisibility(View.VISIBLE);
                                        _tel.setText(phone);
                                    }

                                    String mobile = JsonUtils.getStringValue(jsonObject, "mobile");
                                    boolean mobileKeep = JsonUtils.getBooleanValue(jsonObject, "mobileKeep");
                                    if (mobileKeep || TextUtils.isEmpty(mobile)) {
                                        mobile_view.setVisibility(View.GONE);
                                    } else {
                                        mobile_view.setVisibility(View.VISIBLE);
                                        _mobile.setText(mobile);
                                    }

                                    String email = JsonUtils.getStringValue(jsonObject, "email");
                                    boolean emailKeep = JsonUtils.getBooleanValue(jsonObject, "emailKeep");
                                    if (emailKeep || TextUtils.isEmpty(email)) {
                                        email_view.setVisibility(View.GONE);
                                    } else {
                                        email_view.setVisibility(View.VISIBLE);
                                        _email.setText(email);
                                    }

                                    // The address label shows the "workAddr" value, while the
                                    // "comAddress" value is kept in address and handed only to the
                                    // map.
                                    final String comAddress = JsonUtils.getStringValue(jsonObject, "workAddr");
                                    String address = JsonUtils.getStringValue(jsonObject, "comAddress");
                                    _address.setText(comAddress);


                                    final String lat = JsonUtils.getStringValue(jsonObject, "lat");
                                    final String lng = JsonUtils.getStringValue(jsonObject, "lng");
                                    // The map marker shows only when both coordinates are
                                    // non-empty. They are parsed with Double.parseDouble only when
                                    // the address row is tapped, not during the load.
                                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                                        findViewById(R.id.map).setVisibility(View.VISIBLE);
                                        findViewById(R.id.address_view).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ZpUtils.showMap(TimeJobPreviewActivity.this, companyName, address, Double.parseDouble(lat), Double.parseDouble(lng));
                                            }
                                        });
                                    } else {
                                        findViewById(R.id.map).setVisibility(View.GONE);
                                    }


                                    final String logo = JsonUtils.getStringValue(jsonObject, "logo");
                                    // A fresh map is built on every successful load, so a reload
                                    // after editing shares the updated title and name.
                                    shareMap = new HashMap<>();
                                    shareMap.put("title", jobName);
                                    shareMap.put("text", "\"" + companyName + "\"" + "正在招聘人才，机会特别好，推荐各位朋友来咨询哦");
                                    // A non-empty logo file name is appended to the logo folder
                                    // URL; otherwise a fixed default image URL is used.
                                    if (!TextUtils.isEmpty(logo)) {
                                        shareMap.put("image", "http://www.recruit.example/UpLoadFiles/Template/Logo/" + logo);
                                    } else {
                                        shareMap.put("image", "http://app.recruit.example/images/zhaopin.png");
                                    }
                                    // The job page URL joins comId and id with an underscore
                                    // between them.
                                    shareMap.put("url", "http://m.recruit.example/Company/Info/Job" + comId + "_" + id + ".html");
                                    // The overlay is removed only on this success path; the empty
                                    // and error paths keep it covering the content.
                                    statusLayout.hide();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // The error state lets the user retry through the listener set in
                        // onCreate.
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
     * Reads the four entries from shareMap and passes them, with the app name string as the title,
     * to ShareUtils.show.
     */
    public void doShare() {
        if (shareMap != null) {
            String title = shareMap.get("title");
            String text = shareMap.get("text");
            String imageUrl = shareMap.get("image");
            String url = shareMap.get("url");
            ShareUtils.show(getResources().getString(com.mob.guard.R.string.app_name), this, title, text, imageUrl, url);
        }
    }

    /**
     * Sends the account username, password and job id as "jid" to the delete endpoint. The
     * server's resultMsg is always shown, and only 999 ends the screen with RESULT_OK so the
     * caller can refresh.
     */
    private void delTask() {
        statusLayout.showProgress();
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.recruit.example/com/jobDel")
                .add("username", account.getUsername())
                .add("password", account.getPassword())
                .add("jid", String.valueOf(id))
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject json = JSON.parseObject(response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int resultCode = JsonUtils.getIntValue(json, "resultCode");
                                String resultMsg = JsonUtils.getStringValue(json, "resultMsg");
                                AndroidUtils.showMsg(resultMsg);
                                // finish() does not return early, so the hide call below still
                                // runs whether or not the screen is closing.
                                if (resultCode == 999) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                statusLayout.hide();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // On network failure the progress overlay is removed and the screen stays
                        // open, so the user can try again.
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

    /**
     * Takes the job offline with the same account fields and the same 999 handling as delTask;
     * here the job id is added as an int rather than as a String.
     */
    private void offlineTask() {
        statusLayout.showProgress();
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.recruit.example/com/jobClose")
                .add("username", account.getUsername())
                .add("password", account.getPassword())
                .add("jid", id)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject json = JSON.parseObject(response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int resultCode = JsonUtils.getIntValue(json, "resultCode");
                                String resultMsg = JsonUtils.getStringValue(json, "resultMsg");
                                AndroidUtils.showMsg(resultMsg);
                                // Success closes the preview instead of refreshing it, so the new
                                // status is seen by whoever started this screen.
                                if (resultCode == 999) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                statusLayout.hide();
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

    /**
     * Puts the job back online with the same request shape and result handling as delTask, sending
     * the id as a String.
     */
    private void onlineTask() {
        statusLayout.showProgress();
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.recruit.example/com/jobOpen")
                .add("username", account.getUsername())
                .add("password", account.getPassword())
                .add("jid", String.valueOf(id))
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        final JSONObject json = JSON.parseObject(response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int resultCode = JsonUtils.getIntValue(json, "resultCode");
                                String resultMsg = JsonUtils.getStringValue(json, "resultMsg");
                                AndroidUtils.showMsg(resultMsg);
                                // As with the other status calls, any code other than 999 only
                                // shows the message and leaves the screen and its state unchanged.
                                if (resultCode == 999) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                statusLayout.hide();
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

    /**
     * Only the editor's request code 1001 with RESULT_OK triggers a reload; a cancelled edit
     * leaves the shown data as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    dataTask();
                }
                break;
        }

    }

}
