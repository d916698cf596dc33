/*
 * Screen for filing a complaint about the job whose id arrives as the "jobId" extra, defaulting to
 * 0. The user picks one of five reason buttons, writes a note and a mobile number, and can attach
 * up to three photos. Each photo goes from the cropper through onActivityResult to savePic, which
 * shows it in the next free slot and keeps a Base64 copy in imageList. submit posts the reason,
 * note, mobile and the joined photos, shows the server's message, and closes the screen only on
 * code 999.
 */
package cn.calvovik.per.view.front;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.cropper.CropperResult;
import cn.jalvozo.androidkit.cropper.CropperUtils;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyImageTool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ComplainActivity extends BaseActivity {

    private Button _reasonJob;
    private Button _reasonCompany;
    private Button _reasonCharge;
    private Button _reasonAddress;
    private Button _reasonCall;

    /**
     * Id of the chosen reason, 1 to 5; 0 means none has been picked yet.
     */
    private int reasonId;

    /**
     * Each pair holds the background color first and the text color second, for the selected and
     * unselected states.
     */
    private final String[] reasonOnColor = {"#ff552e", "#ffffff"};
    private final String[] reasonOffColor = {"#f6f6f6", "#5a5a5a"};

    private int jobId;

    /**
     * Base64 photos in the order they were taken. Its size is also the index of the next free
     * slot, so it never holds more than 3 entries.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        Intent intent = getIntent();
        jobId = intent.getIntExtra("jobId", 0);

        /*NavBar*/
        TextView navTitle = (TextView) findViewById(R.id.nav_title);
        navTitle.setText("投诉");

        View navLeft = findViewById(R.id.nav_left);
        navLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        _reasonJob = (Button) findViewById(R.id._reasonJob);
        _reasonCompany = (Button) findViewById(R.id._reasonCompany);
        _reasonCharge = (Button) findViewById(R.id._reasonCharge);
        _reasonAddress = (Button) findViewById(R.id._reasonAddress);
        _reasonCall = (Button) findViewById(R.id._reasonCall);

        _reasonJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectReason(1);
            }
        });

        _reasonCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectReason(2);
            }
        });

        _reasonCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectReason(3);
            }
        });

        _reasonAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectReason(4);
            }
        });

        _reasonCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectReason(5);
            }
        });

        View upload = findViewById(R.id._upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit of 3 is checked before the camera opens, which keeps savePic's slot
                // index in the range 0 to 2.
                if (imageList.size() >= 3) {
                    AndroidUtils.showMsg("最多上传3张图片");
                } else {
                    CropperUtils.takePhoto(ComplainActivity.this);
                }
            }
        });

        View submit = findViewById(R.id._submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        EditText _content = (EditText) findViewById(R.id._content);
        String content = _content.getText().toString();

        EditText _mobile = (EditText) findViewById(R.id._mobile);
        String mobile = _mobile.getText().toString().trim();

        // Each photo is followed by ";", so two photos give "a;b;" and none give an empty string.
        StringBuilder sb = new StringBuilder();
        for (String image : imageList) {
            sb.append(image);
            sb.append(";");
        }

        // Submission needs either a reason or a non-blank note. The note is sent untrimmed, while
        // the mobile number is trimmed.
        if (reasonId == 0 && content.trim().isEmpty()) {
            AndroidUtils.showMsg("请选择投诉原因或者输入备注说明");
            return;
        }

        String url = "https://app.jobsite.example/ap/submitComplain";
        NetUtils.builder()
                .url(url)
                .add("jid", jobId)
                .add("reasonId", reasonId)
                .add("content", content)
                .add("mobile", mobile)
                .add("pics", sb.toString())
                .post(new NetUtils.CallBack() {

                    @Override
                    public void onSuccess(String response) {
                        // The response is parsed on the callback's thread, and the toast and close
                        // run on the UI thread. Any code other than 999 leaves the form open with
                        // the server's message shown.
                        JSONObject json = JSON.parseObject(response);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                AndroidUtils.showMsg(msg);
                                if (code == 999) {
                                    back();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Tapping the reason that is already selected does nothing, so a reason cannot be cleared once
     * picked. Otherwise every button is reset to the unselected colors and then the new one is
     * highlighted; any id outside 1 to 4 maps to the call button.
     */
    private void selectReason(int id) {
        if (reasonId != id) {
            resetReason();

            reasonId = id;

            Button reason = null;
            if (reasonId == 1) {
                reason = _reasonJob;
            } else if (reasonId == 2) {
                reason = _reasonCompany;
            } else if (reasonId == 3) {
                reason = _reasonCharge;
            } else if (reasonId == 4) {
                reason = _reasonAddress;
            } else {
                reason = _reasonCall;
            }

            reason.setBackgroundColor(Color.parseColor(reasonOnColor[0]));
            reason.setTextColor(Color.parseColor(reasonOnColor[1]));
        }
    }

    private void resetReason() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-null cropper result adds a photo, using its compressed file path.
        CropperResult result = CropperUtils.getActivityResult(this, requestCode, resultCode, data);
        if (result != null) {
            String path = result.getCompressPath();
            savePic(path);
        }
    }

    /**
     * The file is decoded on the calling thread and displayed on the UI thread. With one photo
     * already stored, the index is 1, so the views named "_image1" and "image1_wrap" are looked up
     * by resource name. The Base64 copy is added only after the lookup, so the next photo moves on
     * to slot 2.
     */
    private void savePic(String path) {
        final Bitmap bitmap = BitmapFactory.decodeFile(path);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据显示照片的个数, 获取ImageView控件的ID
                int index = imageList.size();
                int imageId = getResources().getIdentifier("_image" + index, "id", getPackageName());
                ImageView image = (ImageView) findViewById(imageId);

                int wrapId = getResources().getIdentifier("image" + index + "_wrap", "id", getPackageName());
                View wrap = findViewById(wrapId);

                Glide.with(ComplainActivity.this).load(bitmap).into(image);
                wrap.setVisibility(View.VISIBLE);

                String base64 = MyImageTool.bitmapToBase64(bitmap);
                imageList.add(base64);
            }
        });
    }
}
