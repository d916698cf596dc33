/*
 * Shows a read-only preview of one part-time resume, chosen by the "id" extra and fetched from
 * previewPartResume with the person's token and the device uuid. initTask sets the loading state,
 * posts the request and fills the views on the UI thread. Code 999 fills the fields and reveals
 * the content. Any other code shows an empty state with the server message. A network failure
 * shows an error state whose tap retries initTask. The edit button opens PartResumeEditActivity
 * for the same id, and a RESULT_OK return loads again. Tapping the avatar or any of up to three
 * portfolio thumbnails opens the full-screen previewer.
 */
package cn.obsatro.zp.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.FormatUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 兼职简历预览 Activity
 */
public class PartResumePreviewActivity extends BaseActivity {
    // 当前的id
    private int resumeId;

    // 请求修改
    private final int REQUEST_MODIFY_PART_RESUME = 1001;
    /**
     * Wraps the content and switches it between loading, empty, error and shown states; every
     * switch comes from initTask or its callbacks.
     */
    private StatusLayout statusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_front_activity_partresume);

        Intent intent = getIntent();
        // Without the extra the id is 0, and 0 is what gets sent to the server and passed on to
        // the editor.
        resumeId = intent.getIntExtra("id", 0);

        initNav();
        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error state reruns the whole load, which first resets the layout to loading.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });

        // The first load runs only after statusLayout is assigned, because initTask uses it
        // immediately.
        initTask();
    }

    /**
     * Sets the title, wires the left button to back(), and turns the right image button into an
     * edit button.
     */
    private void initNav() {
        ((TextView) findViewById(R.id.nav_title)).setText("兼职简历预览");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        // The editor is opened for a result with the same id, so onActivityResult can reload after
        // a save.
        ImageButton modify = findViewById(R.id.nav_right);
        modify.setImageResource(R.drawable.modify);
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartResumePreviewActivity.this, PartResumeEditActivity.class);
                intent.putExtra("id", resumeId);
                startActivityForResult(intent, REQUEST_MODIFY_PART_RESUME);
            }
        });
    }

    /**
     * Overwritten with the raw phone number on each successful load; the view shows the formatted
     * form instead.
     */
    private String mobile;

    /**
     * Runs at creation, on error taps and after a successful edit. Every rerun must therefore set
     * each view's visibility from the latest reply, not from an earlier one.
     */
    private void initTask() {
        statusLayout.showLoading();

        Login_PerUser perUser = SecurityUtil.getPerUser();
        DeperatedNetUtils
                .builder()
                .url("https://app.hrsite.example/app/previewPartResume")
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", resumeId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Parsing happens on the callback's thread; only the code check and the
                        // view work are posted to the UI thread.
                        JSONObject json = JSON.parseObject(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");

                                // 999 is this endpoint's success code; any other value, such as
                                // 1000, shows msg as an empty state instead of content.
                                if (code != 999) {
                                    statusLayout.showEmpty(msg);
                                } else {
                                    // Every field below is read from the nested "resume" object.
                                    JSONObject jo = json.getJSONObject("resume");

                                    // 头像
                                    String face = JsonUtils.getStringValue(jo, "face");
                                    // The sex flag is only used when there is no face picture:
                                    // true picks the male head, false the female head.
                                    boolean sex = JsonUtils.getBooleanValue(jo, "sex");
                                    ImageView iv = findViewById(R.id.face);
                                    // A non-empty face name is appended to the person file upload
                                    // path, both for the image and for the tap that opens the
                                    // previewer.
                                    if (!StringUtils.isEmpty(face)) {
                                        JImage.with(PartResumePreviewActivity.this).load("https://www.jobsite.example/UpLoadFiles/PersonFile/" + face).into(iv);
                                        iv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                viewFace("https://www.jobsite.example/UpLoadFiles/PersonFile/" + face);
                                            }
                                        });
                                    } else {
                                        if (sex) {
                                            iv.setImageResource(R.drawable.ic_head_male);
                                        } else {
                                            iv.setImageResource(R.drawable.ic_head_female);
                                        }
                                    }

                                    // 姓名
                                    String realname = JsonUtils.getStringValue(jo, "realname");
                                    ((TextView) findViewById(R.id.name)).setText(realname);

                                    // 性别
                                    String sex2 = JsonUtils.getStringValue(jo, "sexStr");
                                    ((TextView) findViewById(R.id.sex)).setText(sex2);

                                    // 年龄
                                    int age = JsonUtils.getIntValue(jo, "age");
                                    ((TextView) findViewById(R.id.age)).setText(age + "岁");

                                    // 学历
                                    String edus = JsonUtils.getStringValue(jo, "edusStr");
                                    ((TextView) findViewById(R.id.edus)).setText(edus);

                                    // 求职意向
                                    String workWill = JsonUtils.getStringValue(jo, "workWill");
                                    ((TextView) findViewById(R.id.workWill)).setText(workWill);

                                    // 自我描述
                                    String appraise = JsonUtils.getStringValue(jo, "appraise");
                                    ((TextView) findViewById(R.id.appraise)).setText(appraise);

                                    // 刷新日期
                                    long time = JsonUtils.getLongValue(jo, "updateTime");
                                    // SimpleDateFormat treats only ASCII letters as pattern
                                    // letters, so the trailing Chinese characters are printed as
                                    // literal text after the date in the device locale.
                                    String updateTime = TimeUtils.millis2String(time, new SimpleDateFormat("yyyy-MM-dd更新", Locale.getDefault()));
                                    ((TextView) findViewById(R.id.updateTime)).setText(updateTime);

                                    // 联系电话
                                    mobile = JsonUtils.getStringValue(jo, "mobile");
                                    ((TextView) findViewById(R.id.mobile)).setText(FormatUtils.formatMobile(mobile));


                                    // 微信号
                                    String wx = jo.getString("wx");
                                    // The WeChat row is shown only for a non-empty value, and it
                                    // is explicitly set to GONE otherwise, so a reload cannot
                                    // leave an old value visible.
                                    if (JString.isNotEmpty(wx)) {
                                        findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.wx)).setText(wx);
                                    } else {
                                        findViewById(R.id.wx_view).setVisibility(View.GONE);
                                    }

                                    // 地址
                                    String doorArea = JsonUtils.getStringValue(jo, "doorArea");
                                    // Area and city are shown in one text view, area first,
                                    // separated by one space.
                                    String doorCity = JsonUtils.getStringValue(jo, "doorCity");
                                    ((TextView) findViewById(R.id.door)).setText(doorArea + " " + doorCity);

                                    // 意向区域
                                    String areaWill = JsonUtils.getStringValue(jo, "areaWill");
                                    ((TextView) findViewById(R.id.areaWill)).setText(areaWill);

                                    // 待遇
                                    String deal = jo.getString("dealStr");
                                    String dealType = jo.getString("dealTypeStr");
                                    // The pay row depends only on the deal text; the deal type is
                                    // appended directly with no separator.
                                    if (JString.isNotEmpty(deal)) {
                                        findViewById(R.id.deal_view).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.deal)).setText(deal + dealType);
                                    } else {
                                        findViewById(R.id.deal_view).setVisibility(View.GONE);
                                    }

                                    // 空闲时间
                                    String freeTime = JsonUtils.getStringValue(jo, "freeTime");
                                    // The free-time row is hidden when the text is empty and shown
                                    // otherwise.
                                    if (StringUtils.isEmpty(freeTime)) {
                                        findViewById(R.id.freeTime_view).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.freeTime_view).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.freeTime)).setText(freeTime);
                                    }


                                    // 擅长技能
                                    String skill = JsonUtils.getStringValue(jo, "skill");
                                    // The skills row follows the same empty check as free time.
                                    if (StringUtils.isEmpty(skill)) {
                                        findViewById(R.id.skill_view).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.skill_view).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.skill)).setText(skill);
                                    }


                                    // 作品集
                                    final ArrayList<String> picUrlList = new ArrayList<>();
                                    // A missing or empty array hides the whole portfolio section.
                                    JSONArray picArray = jo.getJSONArray("picArray");
                                    if (picArray == null || picArray.isEmpty()) {
                                        findViewById(R.id.photo_view).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.photo_view).setVisibility(View.VISIBLE);

                                        // Each entry is a file name: it is logged and then
                                        // prefixed with the image upload path, keeping the array's
                                        // order.
                                        for (int ii = 0; ii < picArray.size(); ii++) {
                                            Log.e("devlog - ZP_URL_IMAGE", picArray.getString(ii));
                                            picUrlList.add("https://www.jobsite.example/upload/image/" + picArray.getString(ii));
                                        }

                                        ImageView pic1 = findViewById(R.id.pic1);
                                        ImageView pic2 = findViewById(R.id.pic2);
                                        ImageView pic3 = findViewById(R.id.pic3);

                                        // All three slots are hidden first, so a reload that
                                        // returns fewer images does not leave earlier thumbnails
                                        // showing.
                                        pic1.setVisibility(View.GONE);
                                        pic2.setVisibility(View.GONE);
                                        pic3.setVisibility(View.GONE);

                                        // Only the first three URLs get thumbnails. With 5 images,
                                        // pic1 to pic3 are filled, but a tap on any of them still
                                        // hands all 5 URLs to the previewer.
                                        int size = picUrlList.size();
                                        if (size > 0) {
                                            pic1.setVisibility(View.VISIBLE);
                                            JImage.with(PartResumePreviewActivity.this).load(picUrlList.get(0)).into(pic1);
                                            pic1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    photo(0, picUrlList);
                                                }
                                            });

                                            // Each further slot needs one more image: a size of 2
                                            // fills pic1 and pic2 and leaves pic3 hidden.
                                            if (size > 1) {
                                                pic2.setVisibility(View.VISIBLE);
                                                JImage.with(PartResumePreviewActivity.this).load(picUrlList.get(1)).into(pic2);
                                                pic2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        photo(1, picUrlList);
                                                    }
                                                });
                                            }

                                            if (size > 2) {
                                                pic3.setVisibility(View.VISIBLE);
                                                JImage.with(PartResumePreviewActivity.this).load(picUrlList.get(2)).into(pic3);
                                                pic3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        photo(2, picUrlList);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    // Hiding the status layout reveals the filled content; this
                                    // runs only on the 999 path.
                                    statusLayout.hide();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure shows the error state, whose tap listener from
                                // onCreate retries the load.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    /**
     * 查看头像
     */
    private void viewFace(String url) {
        // The avatar preview receives a one-element list holding only the face URL.
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(url);
        JPreview.open(this, urlList);
    }

    private void photo(int position, ArrayList<String> urlList) {
        // The zero-based slot index is passed plus one, so tapping pic2 (index 1) sends 2 together
        // with the full URL list.
        JPreview.open(this, position + 1, urlList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the edit request's RESULT_OK reloads the preview; a cancelled edit keeps what is
        // already shown.
        if (requestCode == REQUEST_MODIFY_PART_RESUME) {
            if (resultCode == RESULT_OK) {
                initTask();
            }
        }
    }
}
