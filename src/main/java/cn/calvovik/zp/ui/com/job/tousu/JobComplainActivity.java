/*
 * Lets a user complain about a job by picking one of five reason buttons, attaching up to three
 * proof photos, and typing a remark and phone number. The chosen reason lives in reasonId, which
 * stays 0 until a button is tapped, and it drives both the button colors and the submitted form.
 * Each photo is uploaded as soon as it is picked. The returned file name is appended to picList,
 * and its URL is shown in the next free image slot. submit joins picList into one string and posts
 * a JobTousuForm to a path that carries the job id, closing the screen on success.
 */
package cn.calvovik.zp.ui.com.job.tousu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JobComplainActivity extends BaseActivity {

    // 原因选择按钮
    private Button _reasonAddress, _reasonCall, _reasonCharge, _reasonCompany, _reasonJob;

    // 职位id
    private int jobId;

    // 投诉原因id
    private int reasonId;

    // 颜色集合
    private final String[] reasonOnColor = new String[]{"#ff552e", "#ffffff"};
    /**
     * Each color pair holds the background at index 0 and the text color at index 1. The on pair
     * marks the selected reason button and the off pair marks the rest.
     */
    private final String[] reasonOffColor = new String[]{"#f6f6f6", "#5a5a5a"};

    // 凭证
    private List<String> picList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        // Falls back to 0 when the launching intent has no job id, and the value goes straight
        // into the complaint URL path.
        jobId = getIntent().getIntExtra("jobId", 0);

        TextView title = findViewById(R.id.nav_title);
        title.setText("投诉");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // 找到按钮
        _reasonJob = findViewById(R.id._reasonJob);
        _reasonCompany = findViewById(R.id._reasonCompany);
        _reasonCharge = findViewById(R.id._reasonCharge);
        _reasonAddress = findViewById(R.id._reasonAddress);
        _reasonCall = findViewById(R.id._reasonCall);

        // 按钮点击
        _reasonJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids 1 to 5 passed here must match the branches in selectReason, and they are
                // what is sent as reasonId.
                selectReason(1);
            }
        });
        _reasonCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectReason(2);
            }
        });
        _reasonCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectReason(3);
            }
        });
        _reasonAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectReason(4);
            }
        });
        _reasonCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectReason(5);
            }
        });

        // 上传图片
        findViewById(R.id._upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cap is checked before the photo picker opens, so with three stored pictures
                // no further upload starts.
                if (picList.size() >= 3) {
                    ToastDialog.show("最多上传3张图片");
                    return;
                }
                // The lambda hands the picked photo's local path to uploadPic, which uploads it
                // straight away.
                TakePhotoUtil.with(JobComplainActivity.this, "用于为您上传凭证。")
                        .open(path -> uploadPic(path));
            }
        });

        // 提交按钮
        findViewById(R.id._submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * 提交表单
     */
    private void submit() {
        // 备注
        String c = ((EditText) findViewById(R.id._content)).getText().toString().trim();
        // 手机号
        String phone = ((EditText) findViewById(R.id._mobile)).getText().toString().trim();

        // 拼接图片
        StringBuilder pStr = new StringBuilder();
        // Two stored names give "a.jpg,b.jpg,", since every name, the last included, is followed
        // by a comma, and no pictures give an empty string.
        for (String pic : picList) {
            pStr.append(pic).append(",");
        }

        // A complaint needs a reason or a non-empty remark, and a remark of only spaces is emptied
        // by trim and fails here. The phone number and pictures are not checked.
        if (reasonId == 0 && c.isEmpty()) {
            ToastDialog.show("请选择投诉原因或者输入备注说明");
            return;
        }

        JobTousuForm form = new JobTousuForm();
        form.setPics(pStr.toString());
        form.setMobile(phone);
        form.setReasonId(reasonId);
        form.setContent(c);
        showLoadingDialog();
        // The loading dialog shown just above is hidden in every callback branch, and each branch
        // goes through runOnUiThread before touching dialogs or closing the screen.
        HttpUtil.with("/ui/g/com/job/tousu/" + jobId)
                .add(form)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject j = JSON.parseObject(json);
                        // getBooleanValue yields false when the key is absent, so a reply without
                        // a success flag takes the failure branch and shows its msg.
                        boolean success = j.getBooleanValue("success");
                        if (success) {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show("提交成功");
                                back();
                            });
                        } else {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(j.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    /**
     * 选择原因
     */
    private void selectReason(int r) {
        // Tapping the reason that is already selected does nothing, so a reason can be switched
        // but never cleared back to 0. Otherwise all buttons are reset first, so only the new
        // choice is highlighted.
        if (this.reasonId != r) {
            resetReason();
            reasonId = r;
            Button b;
            if (r == 1) {
                b = _reasonJob;
            } else if (r == 2) {
                b = _reasonCompany;
            } else if (r == 3) {
                b = _reasonCharge;
            } else if (r == 4) {
                b = _reasonAddress;
            } else {
                // Any id other than 1 to 4 ends up here, so 5 highlights the call button.
                b = _reasonCall;
            }

            b.setBackgroundColor(Color.parseColor(reasonOnColor[0]));
            b.setTextColor(Color.parseColor(reasonOnColor[1]));
        }
    }

    /**
     * 重置原因
     */
    private void resetReason() {
        // Paints all five reason buttons with the off colors, and selectReason relies on this to
        // drop the previous highlight.
        _reasonJob.setBackgroundColor(Color.parseColor(reasonOffColor[0]));
        _reasonJob.setTextColor(Color.parseColor(reasonOffColor[1]));

        _reasonCompany.setBackgroundColor(Color.parseColor(reasonOffColor[0]));
        _reasonCompany.setTextColor(Color.parseColor(reasonOffColor[1]));

        _reasonCharge.setBackgroundColor(Color.parseColor(reasonOffColor[0]));
        _reasonCharge.setTextColor(Color.parseColor(reasonOffColor[1]));

        _reasonAddress.setBackgroundColor(Color.parseColor(reasonOffColor[0]));
        _reasonAddress.setTextColor(Color.parseColor(reasonOffColor[1]));

        _reasonCall.setBackgroundColor(Color.parseColor(reasonOffColor[0]));
        _reasonCall.setTextColor(Color.parseColor(reasonOffColor[1]));
    }

    /**
     * 上传图片
     */
    private void uploadPic(String path) {
        showLoadingDialog();
        HttpUtil.with("/upload/uploadImage")
                .add("site", 1)
                .add("tp", 6)
                .addFile("file", new File(path))
                .upload(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject j = JSON.parseObject(json);
                        // Only code 1000 counts as a successful upload, and any other code shows
                        // the server's msg and stores nothing.
                        if (j.getIntValue("code") == 1000) {
                            // The file name is what gets stored and submitted, while the URL is
                            // used only to display the thumbnail.
                            String _obj = j.getJSONObject("data").getString("fileName");
                            String _url = j.getJSONObject("data").getString("fileUrl");

                            runOnUiThread(() -> {
                                // The slot index is the number of pictures already stored, read
                                // before the add below. With one picture stored, the new one fills
                                // _image1 and image1_wrap.
                                int imagePosit = picList.size();
                                // View ids are looked up by name at run time, so the layout needs
                                // _image0 to _image2 and image0_wrap to image2_wrap for the slots
                                // this can reach.
                                int imageId = getResources().getIdentifier("_image" + imagePosit, "id", getPackageName());
                                ImageView image = findViewById(imageId);
                                JImage.with(JobComplainActivity.this)
                                        .load(_url)
                                        .into(image);
                                imageId = getResources().getIdentifier("image" + imagePosit + "_wrap", "id", getPackageName());
                                findViewById(imageId).setVisibility(View.VISIBLE);

                                // Adding after the slot lookup keeps the slot index and the list
                                // position in step, whereas adding first would skip a slot.
                                picList.add(_obj);
                                hideLoadingDialog();
                            });
                        } else {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(j.getString("msg"));
                            });
                        }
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
}
