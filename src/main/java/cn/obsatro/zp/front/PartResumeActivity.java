/*
 * Loads one résumé and its contact data in a single request, fills the screen from them, and
 * offers share, invite and view-contacts-and-call actions, plus a mark-wrong action when msgId is
 * nonzero. initTask stores resume and contacts in fields, then convertData binds them and fills
 * the share_* fields that share() needs. The network callbacks parse the reply and use
 * runOnUiThread before touching any view. selectedStatus starts from the launching intent, can be
 * replaced by the invite screen's result or set to 3 by a successful wrong report, and goes back
 * to the caller when the screen finishes.
 */
package cn.obsatro.zp.front;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.androidkit.dialog.ConfirmDialog;
import cn.jalvozo.androidkit.dialog.ConfirmDialogStyle;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.InviteView;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.srv.body.per.PostBody;
import cn.calvovik.zp.srv.per.pojo.dto.ContactsDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one résumé by id and reports a status back to the caller as "selectedStatus" when it
 * closes.
 */
public class PartResumeActivity extends BaseActivity {

    /**
     * Résumé id, used in the request paths, the share link and the extras passed to the invite
     * screen.
     */
    private int id;
    private int msgId; //投递ID
    private int jobId; //职位ID
    /**
     * Switches between the loading, error, empty, progress and hidden states; its error click
     * calls initTask again.
     */
    private StatusLayout statusLayout;

    /**
     * Cached contact result; once getSuccess() is true, viewContactsAndCall dials straight away
     * without a new request.
     */
    private ContactsDTO contacts;
    /**
     * Null until initTask succeeds, and invite() returns early while it is null.
     */
    private ResumeVO resume;

    /**
     * All four share fields stay null until convertData runs, and share() does nothing while any
     * of them is empty.
     */
    private String share_title;
    private String share_text;
    private String share_image;
    private String share_url;

    /**
     * Status handed back to the caller in back(); its first value comes from the launching intent.
     */
    private int selectedStatus;
    /**
     * Request code for the invite screen, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_INVITE = 1002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_front_activity_partresume);


        // Missing extras default to 0, so id and msgId then go into the request paths as 0.
        id = getIntent().getIntExtra("id", 0);
        msgId = getIntent().getIntExtra("msgId", 0);
        jobId = getIntent().getIntExtra("jobId", 0);
        selectedStatus = getIntent().getIntExtra("selectedStatus", 0);

        // Runs after msgId is read, because the bottom bar layout is chosen from msgId.
        initBottomLayout();
        initNav();

        // statusLayout must be assigned before initTask, which calls showLoading on it at once.
        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(this::initTask);

        initTask();

    }


    /**
     * The nav_left button calls this, and it returns RESULT_OK with the current selectedStatus;
     * for example, a screen launched with 2 and no invite result gives the caller 2.
     */
    @Override
    protected void back() {
        Intent intent = new Intent();
        intent.putExtra("selectedStatus", selectedStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Inflates one of two bottom bars into bottom_layout: the normal bar when msgId is 0,
     * otherwise a bar that also has a wrong button. Before acting, each button sends users of the
     * per app, or users without a company login, to the company login screen. The invite and call
     * ids are looked up only after addView, so the bar's views are attached by then.
     */
    private void initBottomLayout() {
        LinearLayout bottomLayout = findViewById(R.id.bottom_layout);
        if (msgId == 0) {
            LinearLayout normal = (LinearLayout) getLayoutInflater().inflate(R.layout.zp_resume_include_bottom_normal, bottomLayout, false);
            bottomLayout.addView(normal);

            findViewById(R.id.invite).setOnClickListener(v -> {
                if (MyAppUtil.isPerApp(this) || !SecurityUtil.isComLogin()) {
                    IntentUtils.comLogin(this);
                    return;
                }
                invite();
            });

            // viewContactsAndCall runs the same login check again itself.
            findViewById(R.id.call).setOnClickListener(v -> viewContactsAndCall());
        } else {
            LinearLayout msg = (LinearLayout) getLayoutInflater().inflate(R.layout.zp_resume_include_bottom_msg, bottomLayout, false);
            bottomLayout.addView(msg);

            findViewById(R.id.invite).setOnClickListener(v -> {
                if (MyAppUtil.isPerApp(this) || !SecurityUtil.isComLogin()) {
                    IntentUtils.comLogin(this);
                    return;
                }
                invite();
            });

            findViewById(R.id.call).setOnClickListener(v -> viewContactsAndCall());

            // wrong() sends msgId, so this button exists only in the bar shown when msgId is
            // nonzero.
            findViewById(R.id.wrong).setOnClickListener(v -> {
                if (MyAppUtil.isPerApp(this) || !SecurityUtil.isComLogin()) {
                    IntentUtils.comLogin(this);
                    return;
                }
                wrong();
            });
        }

    }

    /**
     * Dials from the cached contacts if they already succeeded. Otherwise it posts to the
     * viewContacts path with id and msgId, stores the returned ContactsDTO, shows the mobile row
     * and dials. If success is false, it toasts msg and leaves contacts unchanged. A stored result
     * whose getSuccess() is false is toasted, so the next tap requests again.
     */
    private void viewContactsAndCall() {
        if (MyAppUtil.isPerApp(this) || !SecurityUtil.isComLogin()) {
            IntentUtils.comLogin(this);
            return;
        }
        if (contacts != null && contacts.getSuccess()) {
            MyUtils.callResumePhone(this, contacts);
            return;
        }

        // Every callback branch below hides this dialog.
        showLoadingDialog();
        HttpUtil.with("/ui/g/com/viewContacts/" + id + "/" + msgId).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                JSONObject json = JSON.parseObject(body);
                if (!json.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(json.getString("msg"));
                    });
                    return;
                }
                // Assigned before the UI hop, so the runnable reads the new value.
                contacts = json.getJSONObject("data").toJavaObject(ContactsDTO.class);
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    if (contacts.getSuccess()) {
                        findViewById(R.id.mobile_layout).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.mobile)).setText(contacts.getPhoneStr());
                        MyUtils.callResumePhone(PartResumeActivity.this, contacts);
                    } else {
                        ToastDialog.show(contacts.getMsg());
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    ToastDialog.show("网络连接失败，请重试");
                });
            }
        });

    }

    /**
     * Sets the title, then wires the left button to back() and the right button to share().
     */
    private void initNav() {
        ((TextView) findViewById(R.id.nav_title)).setText("兼职简历");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ImageButton nav_right = findViewById(R.id.nav_right);
        nav_right.setImageResource(R.drawable.ic_share);
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Does nothing until convertData has filled all four fields; for example, tapping share while
     * the detail request is still loading has no effect.
     */
    private void share() {
        boolean b = StringUtils.isAnyEmpty(share_title, share_text, share_image, share_url);
        if (!b) {
            WXShareDTO dto = new WXShareDTO();
            dto.setTitle(share_title);
            dto.setContent(share_text);
            dto.setImage(share_image);
            dto.setWebpage_url(share_url);
            WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, dto);
        }
    }

    /**
     * Reports the application given by msgId, sending the company token and the device uuid. Every
     * reply's msg is toasted. On code 999 the activity finishes at once with selectedStatus 3,
     * without going through back() and without using the stored field.
     */
    private void wrong() {
        statusLayout.showProgress();
        // Reached only from the click handler after its company-login check.
        Login_ComUser comUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/app/wrongPostResume")
                .add("token", comUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("msgId", msgId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject json = JSON.parseObject(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                ToastDialog.show(msg);
                                if (code == 999) {
                                    Intent intent = new Intent();
                                    intent.putExtra("selectedStatus", 3);
                                    setResult(RESULT_OK, intent);
                                    finish();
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
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Asks the server whether this résumé can be invited. Code 113 shows a confirm dialog whose
     * positive button calls ZpUtils.pay with the username. Code 999 opens InviteView with the raw
     * reply, the candidate's name and the three ids. Any other code toasts msg.
     */
    private void invite() {
        // Nothing to invite to until initTask has loaded the résumé.
        if (resume == null) {
            return;
        }
        statusLayout.showProgress();
        Login_ComUser comUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/app/checkInvite")
                .add("token", comUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", id)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject json = JSON.parseObject(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                if (code == 113) {
                                    new ConfirmDialog.Builder(PartResumeActivity.this, ConfirmDialogStyle.Style2)
                                            .message("您好，邀请面试需要升级VIP会员")
                                            .positive("立即升级")
                                            .negative("取消")
                                            .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    ZpUtils.pay(PartResumeActivity.this, SecurityUtil.getComUser().getUsername());
                                                }
                                            })
                                            .show();
                                    return;
                                } else if (code == 999) {
                                    Intent intent = new Intent(PartResumeActivity.this, InviteView.class);
                                    // The whole reply body is passed to InviteView as "json", not
                                    // just selected fields.
                                    intent.putExtra("json", body);
                                    intent.putExtra("pname", resume.getPer().getName());
                                    intent.putExtra("resumeId", id);
                                    intent.putExtra("msgId", msgId);
                                    intent.putExtra("jobId", jobId);
                                    // onActivityResult reads this result and may replace
                                    // selectedStatus with it.
                                    startActivityForResult(intent, REQUEST_CODE_INVITE);
                                } else {
                                    ToastDialog.show(msg);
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
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }


    /**
     * Binds resume and contacts to the views and fills the share fields; it runs on the UI thread
     * after initTask has set both. Each optional section (contacts, deal, free time, skill,
     * photos) is set either VISIBLE or GONE every time, so running again after a retry leaves no
     * stale visibility.
     */
    private void convertData() {
        // 头像
        String faceUrl = resume.getFaceUrl();
        boolean isMale = resume.getPer().getSex();
        ImageView face = findViewById(R.id.face);
        // Only a real face url gets a preview click; the default male or female avatar gets no
        // listener.
        if (JString.isNotEmpty(faceUrl)) {
            JImage.with(this).load(faceUrl).into(face);
            face.setOnClickListener(v -> viewFace(faceUrl));
        } else {
            if (isMale) {
                face.setImageResource(R.drawable.ic_head_male);
            } else {
                face.setImageResource(R.drawable.ic_head_female);
            }
        }

        //基本信息
        ((TextView) findViewById(R.id.name)).setText(resume.getPer().getName());
        ((TextView) findViewById(R.id.sex)).setText(resume.getPer().getSexStr());
        // For example, getAge() of 25 gives "25" followed by the suffix.
        String ageStr = resume.getPer().getAge() + "岁";
        ((TextView) findViewById(R.id.age)).setText(ageStr);

        ((TextView) findViewById(R.id.edus)).setText(resume.getPer().getEdusStr());
        ((TextView) findViewById(R.id.workWill)).setText(resume.getWorkWillStr());
        ((TextView) findViewById(R.id.appraise)).setText(Html.fromHtml(resume.getHtmlAppraise()));
        String updateTime = resume.getUpdateTimeStr() + "更新";
        ((TextView) findViewById(R.id.updateTime)).setText(updateTime);
        String hits = "浏览：" + resume.getHits();
        ((TextView) findViewById(R.id.viewClicks)).setText(hits);


        //联系方式
        if (contacts.getSuccess()) {
            findViewById(R.id.mobile_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mobile)).setText(contacts.getPhoneStr());

            if (JString.isNotEmpty(resume.getPer().getWx())) {
                findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.wx)).setText(resume.getPer().getWx());
            } else {
                findViewById(R.id.wx_view).setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.mobile_layout).setVisibility(View.GONE);
            findViewById(R.id.wx_view).setVisibility(View.GONE);
        }

        //求职意向
        String area_city = resume.getPer().getDoorArea() + " " + resume.getPer().getDoorCity();
        ((TextView) findViewById(R.id.door)).setText(area_city);
        ((TextView) findViewById(R.id.areaWill)).setText(resume.getAreaWillStr());

        //佣金
        String deal = resume.getDeal();
        String dealType = resume.getDealTypeStr();

        // Shows deal followed by its type string, and hides the row when deal is empty, whatever
        // the type.
        if (JString.isNotEmpty(deal)) {
            findViewById(R.id.deal_view).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.deal)).setText(deal + dealType);
        } else {
            findViewById(R.id.deal_view).setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(resume.getFreeTime())) {
            findViewById(R.id.freeTime_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.freeTime_view).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.freeTime)).setText(resume.getFreeTime());
        }

        if (StringUtils.isEmpty(resume.getHtmlSkill())) {
            findViewById(R.id.skill_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.skill_view).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.skill)).setText(Html.fromHtml(resume.getHtmlSkill()));
        }

        //照片
        List<String> picList = resume.getPicList();
        ArrayList<String> urls = new ArrayList<>();
        // A null list and an empty list both hide the photo section.
        if (picList == null || picList.isEmpty()) {
            findViewById(R.id.photo_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.photo_view).setVisibility(View.VISIBLE);
            for (String pic : picList) {
                urls.add(pic);
            }
            ImageView pic1 = findViewById(R.id.pic1);
            ImageView pic2 = findViewById(R.id.pic2);
            ImageView pic3 = findViewById(R.id.pic3);

            // All three are reset to GONE and then shown in order, so at most three thumbnails
            // appear; with 5 urls, pic1 to pic3 show, and each preview still gets all 5 urls.
            pic1.setVisibility(View.GONE);
            pic2.setVisibility(View.GONE);
            pic3.setVisibility(View.GONE);

            int count = urls.size();
            if (count > 0) {
                pic1.setVisibility(View.VISIBLE);
                JImage.with(this).load(urls.get(0)).into(pic1);
                // photo() takes a 0-based index and converts it for JPreview.
                pic1.setOnClickListener(v -> photo(0, urls));
                if (count > 1) {
                    pic2.setVisibility(View.VISIBLE);
                    JImage.with(this).load(urls.get(1)).into(pic2);
                    pic2.setOnClickListener(v -> photo(1, urls));

                    if (count > 2) {
                        pic3.setVisibility(View.VISIBLE);
                        JImage.with(this).load(urls.get(2)).into(pic3);
                        pic3.setOnClickListener(v -> photo(2, urls));
                    }
                }
            }
        }

        //wxshare
        if (JString.isNotEmpty(faceUrl)) {
            share_image = faceUrl;
        } else {
            if (isMale) {
                share_image = "https://res.hiring.example/zp/def/face_male2.png";
            } else {
                share_image = "https://res.hiring.example/zp/def/face_female.png";
            }
        }
        share_title = resume.getPer().getName() + " 想要求职" + resume.getWorkWillStr();
        // The share link uses id alone, without msgId.
        share_url = "https://m.hiring.example/partResume?id=" + id;
        // For example, with age 30 the text ends with "30" and the age suffix, after the education
        // string.
        share_text = "学历：" + resume.getPer().getEdusStr() + "  年龄：" + resume.getPer().getAge() + "岁";
    }

    /**
     * Shows loading, then posts to the detail path with id and msgId. If success is false, it
     * shows the empty state with msg. A transport failure shows the error state, whose click runs
     * this method again. On success, resume and contacts are both parsed from data before
     * convertData runs.
     */
    private void initTask() {
        statusLayout.showLoading();

        BaseBody baseBody = new BaseBody();
        PostBody body = new PostBody();
        body.setPostId(msgId);
        baseBody.setData(body);

        HttpUtil.with("/ui/g/per/resume/detail/" + id + "/" + msgId).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                JSONObject json = JSON.parseObject(body);
                if (!json.getBooleanValue("success")) {
                    runOnUiThread(() -> statusLayout.showEmpty(json.getString("msg")));
                    return;
                }
                resume = json.getJSONObject("data").getJSONObject("resume").toJavaObject(ResumeVO.class);
                contacts = json.getJSONObject("data").getJSONObject("contacts").toJavaObject(ContactsDTO.class);

                // convertData runs before hide, so the content is already filled when the loading
                // state goes away.
                runOnUiThread(() -> {
                    convertData();
                    statusLayout.hide();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> statusLayout.showError());
            }
        });
    }

    /**
     * Opens the preview with a one-item list holding only the face url.
     */
    private void viewFace(String url) {
        ArrayList<String> values = new ArrayList<>();
        values.add(url);
        JPreview.open(this, values);
    }

    /**
     * JPreview gets a 1-based position; index 0 opens as 1, and index 2 as 3.
     */
    private void photo(int current, ArrayList<String> values) {
        JPreview.open(this, current + 1, values);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the invite screen's result is handled, and a result other than RESULT_OK keeps the
        // current selectedStatus.
        if (requestCode == REQUEST_CODE_INVITE) {
            if (resultCode == RESULT_OK) {
                // If the extra is missing, selectedStatus becomes 0.
                selectedStatus = data.getIntExtra("selectedStatus", 0);
            }
        }
    }
}
