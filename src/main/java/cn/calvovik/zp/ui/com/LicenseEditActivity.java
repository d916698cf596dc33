/*
 * Lets a company view, replace or clear its business license image and choose whether it operates
 * long-term. loadData posts for the page data, stores the company record in com and remembers the
 * loaded license name before wiring any button. Uploading a photo returns a file name and URL,
 * which updateImageLayout writes back into com while switching between the upload button and the
 * image with modify and remove buttons. save sends the long-term flag, plus the license name only
 * when it differs from the loaded one, and closes the screen on success. Network callbacks hand
 * all view and dialog work to runOnUiThread.
 */
package cn.calvovik.zp.ui.com;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.srv.body.com.LicenseBody;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.Collections;

public class LicenseEditActivity extends BaseActivity {

    /**
     * Company record from the server. updateImageLayout writes the current license name and URL
     * into it, and save reads the name back. It stays null until loadData succeeds, which is why
     * the listeners that use it are attached only after it is set.
     */
    private V1_ComDTO com;
    /**
     * License file name as first loaded; save compares against it to decide whether a new file
     * name must be sent.
     */
    private String oldLicnese;

    @Override
    protected void onLoad() {
        setContentView(R.layout.v1_app_ui_com_license_edit);
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ((TextView) this.findViewById(R.id.nav_title)).setText("营业执照");
        loadData();
    }

    /**
     * When the response's success flag is false, the server message is shown and dismissing it
     * leaves the screen. On network failure, the retry button calls this method again.
     */
    private void loadData() {
        showLoadingDialog();
        HttpUtil.with("/ui/app/com/license/edit").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                if (!obj.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        JDialog.alert(LicenseEditActivity.this).msg(obj.getString("msg"))
                                .onPositive(LicenseEditActivity.this::back)
                                .show();
                    });
                    return;
                }

                //获取页面数据
                LicenseEditActivity.this.com = obj.getJSONObject("data").getJSONObject("com").toJavaObject(V1_ComDTO.class);

                //old营业执照
                oldLicnese = com.getLicense();

                // Listeners are attached only here, so no click can reach preview, remove, upload
                // or save before com exists.
                runOnUiThread(() -> {
                    // 营业执照
                    updateImageLayout(com.getLicense(), com.getLicenseUrl());
                    //查看
                    findViewById(R.id.license).setOnClickListener(v -> preview());
                    //上传
                    findViewById(R.id.upload).setOnClickListener(v -> TakePhotoUtil.with(LicenseEditActivity.this, "用于为您上传营业执照").open(LicenseEditActivity.this::upload));
                    //修改
                    findViewById(R.id.modify).setOnClickListener(v -> TakePhotoUtil.with(LicenseEditActivity.this, "用于为您上传营业执照").open(LicenseEditActivity.this::upload));
                    //删除
                    findViewById(R.id.remove).setOnClickListener(v -> remove());

                    // 长期持续经营
                    RadioGroup keepGroup = findViewById(R.id.keepGroup);
                    // Preselects the radio button from the loaded long-term flag.
                    if (com.getLicenseKeep()) {
                        keepGroup.check(R.id.keepTrue);
                    } else {
                        keepGroup.check(R.id.keepFalse);
                    }

                    //保存
                    findViewById(R.id.save).setOnClickListener(v -> save());

                    // The loading dialog stays up until every view has been filled and wired.
                    hideLoadingDialog();
                });

            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    JDialog.confirm(LicenseEditActivity.this).msg("网络连接失败")
                            .positive("重试")
                            .onPositive(LicenseEditActivity.this::loadData)
                            .show();
                });
            }
        });
    }

    //查看
    private void preview() {
        // Nothing opens when there is no URL, for example after remove has cleared it.
        if (JString.isNotEmpty(com.getLicenseUrl())) {
            JPreview.open(this, Collections.singletonList(com.getLicenseUrl()));
        }
    }

    //删除
    private void remove() {
        // Clears only local state and the layout; nothing is sent until save, which then sees the
        // empty name differ from oldLicnese.
        updateImageLayout("", "");
    }

    //上传
    private void upload(String photoPath) {
        showLoadingDialog();
        // Posts the photo as a multipart upload; the tp value 4 marks it as a license, according
        // to the comment below.
        HttpUtil.with("/upload/uploadImage")
                .add("site", 1)
                .add("tp", 4) // 营业执照
                .addFile("file", new File(photoPath))
                .upload(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject obj = JSON.parseObject(json);
                        // Any code other than 1000 counts as failure: the message is toasted and
                        // the previous image and values stay unchanged.
                        if (obj.getIntValue("code") != 1000) {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(obj.getString("msg"));
                            });

                            return;
                        }
                        // fileName is what save later sends to the server; fileUrl is used only to
                        // display and preview the image.
                        String fileName = obj.getJSONObject("data").getString("fileName");
                        String fileUrl = obj.getJSONObject("data").getString("fileUrl");
                        runOnUiThread(() -> {
                            updateImageLayout(fileName, fileUrl);
                            hideLoadingDialog();
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            JDialog.confirm(LicenseEditActivity.this).msg("网络连接失败")
                                    .positive("重试")
                                    .onPositive(() -> upload(photoPath))
                                    .show();
                        });
                    }
                });
    }

    /**
     * Keeps com and the layout in step. Visibility depends only on the URL: with a URL such as one
     * returned by upload, the image, modify and remove are shown and upload is hidden. With an
     * empty URL, as after remove, only upload is shown.
     */
    private void updateImageLayout(String license, String licenesUrl) {
        com.setLicense(license);
        com.setLicenseUrl(licenesUrl);
        ImageView imageView = findViewById(R.id.license);
        if (JString.isNotEmpty(com.getLicenseUrl())) {
            JImage.with(this).load(com.getLicenseUrl()).into(imageView);
            findViewById(R.id.upload).setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            findViewById(R.id.modify).setVisibility(View.VISIBLE);
            findViewById(R.id.remove).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.upload).setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            findViewById(R.id.modify).setVisibility(View.GONE);
            findViewById(R.id.remove).setVisibility(View.GONE);
        }
    }

    //保存
    private void save() {
        showLoadingDialog();
        RadioGroup keepGroup = findViewById(R.id.keepGroup);
        // 是否长期
        boolean licenseKeep = keepGroup.getCheckedRadioButtonId() == R.id.keepTrue;
        LicenseBody body_reqBody = new LicenseBody();
        body_reqBody.setKeep(licenseKeep);
        // 新营业执照
        if (!JString.trimToEmpty(com.getLicense()).equals(JString.trimToEmpty(oldLicnese))) {
            body_reqBody.setFile(com.getLicense());
        }
        BaseBody<LicenseBody> req = new BaseBody<>();
        req.setData(body_reqBody);

        // The license fields travel wrapped as the data of a BaseBody.
        HttpUtil.with("/ui/app/com/license/update").add(req)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject obj = JSON.parseObject(json);
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show(obj.getString("msg"));
                            // The server message is toasted either way, but the screen closes only
                            // on success, so the user can change the values and save again.
                            if (obj.getBooleanValue("success")) {
                                back();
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


}
