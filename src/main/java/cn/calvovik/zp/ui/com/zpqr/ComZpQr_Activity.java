/*
 * Shows a company's recruitment QR code fetched from the server and lets the user share it, save
 * it to the album, or submit an apply request. onLoad wires the buttons and starts loadData, which
 * fills qrBytes and form from the response. Both fields stay null until that request succeeds, and
 * clickShare and clickApply return early while they are null. Network callbacks parse a JSON
 * envelope whose code must be 200, and all view and dialog work is posted to the main thread.
 */
package cn.calvovik.zp.ui.com.zpqr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.perm.PermGroup;
import cn.jx.core.util.perm.PermUtil;
import cn.jx.core.util.perm.callback.PermCallback;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ImageUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.List;

public class ComZpQr_Activity extends BaseActivity {
    /**
     * Raw image bytes read from the response's data.qr field; null until loadData succeeds, then
     * reused for display, sharing and saving.
     */
    private byte[] qrBytes;
    /**
     * Apply request body built from the load response; null until that response has code 200.
     */
    private ComZhaopinQrApply_Form form;

    @Override
    protected void onLoad() {
        setContentView(R.layout.ui_com_zpqr);
        JStatusBar.setStatusBar(this, Color.BLACK);

        findViewById(R.id.nav_left).setOnClickListener(view -> back());
        findViewById(R.id.nav_right).setOnClickListener(view -> clickShare());
        ((TextView) findViewById(R.id.nav_title)).setText("企业招聘码");

        findViewById(R.id.saveBtn).setOnClickListener(view -> clickSave());
        findViewById(R.id.applyBtn).setOnClickListener(view -> clickApply());

        // Starts the network load once the layout is inflated; the loading dialog stays up until
        // one of the callbacks hides it.
        loadData();
    }

    private void loadData() {
        showLoadingDialog();
        final Context ctx = this;
        HttpUtil.with("https://app.example/zp2/app/com/zpQr").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                JSONObject obj = JSON.parseObject(data);
                // Any code other than 200 is treated as an error and its msg is shown; the loading
                // dialog is hidden in both branches.
                if (obj.getIntValue("code") != 200) {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(obj.getString("msg"));
                    });
                } else {
                    // The QR bytes and company fields come from the nested data object and are
                    // assigned on the callback thread before the UI runnable reads them.
                    qrBytes = obj.getJSONObject("data").getBytes("qr");
                    String logoUrl = obj.getJSONObject("data").getString("logoUrl");
                    String comName = obj.getJSONObject("data").getString("comName");
                    String username = obj.getJSONObject("data").getString("username");

                    form = new ComZhaopinQrApply_Form();
                    form.setComName(comName);
                    form.setUsername(username);

                    runOnUiThread(() -> {
                        ((ImageView) findViewById(R.id.qr)).setImageBitmap(ImageUtils.bytes2Bitmap(qrBytes));
                        // Falls back to the bundled logo2 drawable when logoUrl is null or empty.
                        if (JString.isNotEmpty(logoUrl)) {
                            JImage.with(ctx).load(logoUrl)
                                    .into(((ImageView) findViewById(R.id.logo)));
                        } else {
                            JImage.with(ctx).load(R.drawable.logo2)
                                    .into(((ImageView) findViewById(R.id.logo)));
                        }
                        ((TextView) findViewById(R.id.comName)).setText(comName);

                        hideLoadingDialog();
                    });
                }
            }

            @Override
            public void onFail() {
                // On transport failure only the dialog is hidden; no message is shown and qrBytes
                // stays null, so share keeps doing nothing.
                runOnUiThread(() -> {
                    hideLoadingDialog();
                });
            }
        });
    }

    private void clickShare() {
        // Ignored until loadData has produced the QR bytes.
        if (qrBytes == null) return;
        WXShareDTO sdto = new WXShareDTO();
        sdto.setImageBytes(qrBytes);
        WXShareUtil.sheetShare(this, WXShareType.IMG, sdto);
    }

    private void clickSave() {
        // Saving runs only after every permission in the storage group is granted; the text
        // explains the request to the user.
        PermUtil.request(this, PermGroup.storage(), "用于为您保存招聘码图片至手机。", new PermCallback() {
            @Override
            public void onGrantedAll() {
                // Decodes the stored bytes to a bitmap and writes it as JPEG; a null returned file
                // means the save failed.
                java.io.File uri = ImageUtils.save2Album(ImageUtils.bytes2Bitmap(qrBytes), Bitmap.CompressFormat.JPEG);
                if (uri != null) {
                    ToastDialog.show("保存成功");
                } else {
                    ToastDialog.show("保存失败");
                }
            }

            @Override
            public void onDenied(List<String> deniedPerms, boolean neverAskAgain) {

            }
        });
    }

    private void clickApply() {
        // Nothing is sent until loadData has built the form.
        if (form == null) return;
        showLoadingDialog();
        // Sends the form's comName and username as the JSON body.
        HttpUtil.with("https://app.example/zp2/app/com/zpQr/apply").add(form).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                JSONObject obj = JSON.parseObject(data);
                // The server's msg is shown whether or not code is 200.
                if (obj.getIntValue("code") != 200) {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(obj.getString("msg"));
                    });
                } else {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(obj.getString("msg"));
                    });
                }
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    // A transport failure shows a generic failure toast instead of a server
                    // message.
                    ToastDialog.show("请求失败");
                });
            }
        });
    }
}
