/*
 * Edits one existing showcase entry: its image and a sort number limited to 0–100. The entry's id,
 * image file name and sort value arrive as intent extras, and the current image is shown by
 * prefixing a fixed base path to the file name. Picking a new photo uploads it at once, swaps
 * imageUrl and refreshes the preview. The entry on the server changes only when submit sends the
 * id, the sort value and the current imageUrl together. A success code of 999 sets RESULT_OK and
 * finishes.
 */
package cn.obsatro.zp.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;

/**
 * 企业展示 - 修改
 */
public class ShowEditActivity extends BaseActivity {

    /**
     * Identifies the entry being edited and is sent back unchanged on submit.
     */
    private int showId;
    /**
     * Starts as the intent's file name and is replaced by each successful upload; submit sends
     * whatever value it holds at that moment.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showedit);
        ((TextView) findViewById(R.id.nav_title)).setText("企业展示-修改");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // A missing id or paixu extra defaults to 0, and a missing imageUrl extra leaves the field
        // null.
        showId = getIntent().getIntExtra("id", 0);
        imageUrl = getIntent().getStringExtra("imageUrl");
        int paixu = getIntent().getIntExtra("paixu", 0);
        ImageView show = findViewById(R.id.current);
        // The preview URL is the fixed base path plus the stored file name, so a new upload only
        // needs to swap the name.
        JImage.with(this)
                .load("https://www.jobportal.example/Uploadfiles/Template/Show/" + imageUrl)
                .into(show);
        EditText paixuEditText = findViewById(R.id.paixu);
        // The current sort value is pre-filled as text and only parsed back when submit is tapped.
        paixuEditText.setText(String.valueOf(paixu));

        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same 4:3 crop flow as the add screen, and the output path goes to
                // resultTakePhoto.
                TakePhotoUtil.with(ShowEditActivity.this, "用于为您上传展示图片").enableCrop(true).aspectRatio(4, 3).open(outputPath -> resultTakePhoto(outputPath));
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTask();
            }
        });
    }

    private void submitTask() {
        EditText paixuEditText = findViewById(R.id.paixu);
        // The text is read and trimmed at submit time, so " 5 " parses to 5.
        String paixuString = paixuEditText.getText().toString().trim();
        int paixu = 0;
        try {
            paixu = Integer.parseInt(paixuString);
        } catch (Exception e) {
            // non-numeric input is treated as 0
        }
        // The image check runs before the range check. The range is inclusive: 0 and 100 pass,
        // while -1 and 101 are rejected with a prompt and no request is sent.
        if (StringUtils.isEmpty(imageUrl)) {
            ToastDialog.show("请上传图片");
        } else if (paixu < 0 || paixu > 100) {
            ToastDialog.show("排序仅支持0-100");
        } else {
            showLoadingDialog();
            Login_ComUser user = SecurityUtil.getComUser();
            DeperatedNetUtils.builder()
                    .url("https://app.jobsite.example/ac/submitShow")
                    .add("token", user.getToken())
                    .add("uuid", ZpUtils.getUuid())
                    .add("tp", 1)
                    .add("id", showId)
                    .add("paixu", paixu)
                    .add("imageUrl", imageUrl)
                    .post(new DeperatedNetUtils.CallBack() {
                        @Override
                        public void onSuccess(String body) {
                            JSONObject json = JSON.parseObject(body);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                    int code = JsonUtils.getIntValue(json, "code");
                                    String msg = JsonUtils.getStringValue(json, "msg");
                                    // Success always sets RESULT_OK and closes the screen. Any
                                    // other code shows the server message and keeps the edits for
                                    // retry.
                                    if (code == 999) {
                                        setResult(RESULT_OK);
                                        finish();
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
                                    // On network failure the typed sort value and the current
                                    // imageUrl stay as they were, so submit can be tapped again.
                                    hideLoadingDialog();
                                    ToastDialog.show("网络连接失败，请重试");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Uploads the picked file only. The entry itself is not changed until submitTask sends the new
     * file name.
     */
    private void uploadTask(String string) {
        showLoadingDialog();
        DeperatedNetUtils.builder()
                .url("https://sys.jobsite.example/cm/uploadImage")
                .add("site", 1)
                .add("tp", 1)
                .add("file", new File(string))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject json = JSON.parseObject(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                if (code == 999) {
                                    // The previous file name is overwritten only on success; a
                                    // failed upload leaves both imageUrl and the preview as they
                                    // were.
                                    imageUrl = JsonUtils.getStringValue(json, "fileName");
                                    ImageView show = findViewById(R.id.current);
                                    JImage.with(ShowEditActivity.this)
                                            .load("https://www.jobportal.example/Uploadfiles/Template/Show/" + imageUrl)
                                            .into(show);
                                    hideLoadingDialog();
                                } else {
                                    String msg = JsonUtils.getStringValue(json, "msg");
                                    hideLoadingDialog();
                                    // The server message is shown after the dialog is hidden, and
                                    // imageUrl stays unchanged.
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
                                hideLoadingDialog();
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });
                    }
                });
    }

    /**
     * Forwards the picker's path unchanged to start the upload.
     */
    private void resultTakePhoto(String result) {
        uploadTask(result);
    }

}
