/*
 * Shows whether the signed-in account has an mpUserId linked and lets the user remove it. It also
 * offers three helper actions on f1, f2 and f3, which copy a search term, save a bundled image or
 * share a hosted image. onCreate picks the token and tip text by app type, styles the labels, then
 * queries the account, and the reply decides which of bind_section and unbind_section is visible.
 * unbind() sends a second request with the same kind of token and, on success, switches to the
 * layout used for an empty mpUserId.
 */
package cn.obsatro.zp.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.jalvozo.androidkit.dialog.ConfirmDialog;
import cn.jalvozo.androidkit.dialog.ConfirmDialogStyle;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.obsatro.zp.common.util.ClipboardUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ImageUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;

/**
 * 绑定公众号
 */
public class MpBindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mpbind);

        findViewById(R.id.nav_back).setOnClickListener(view -> back());

        ((TextView) findViewById(R.id.nav_title)).setText("绑定公众号");

        findViewById(R.id.f1).setOnClickListener(view -> f1());
        findViewById(R.id.f2).setOnClickListener(view -> f2());
        findViewById(R.id.f3).setOnClickListener(view -> f3());

        // Needs a signed-in user of the matching app type, since the user object is dereferenced
        // here without a login check.
        String message = "";
        String token = "";
        if (MyAppUtil.isPerApp(this)) {
            token = SecurityUtil.getPerUser().getToken2();
            message = "绑定锦绣网公众号，可以接收面试邀请通知";

        } else {
            token = SecurityUtil.getComUser().getToken2();
            message = "绑定锦绣网公众号，可以接收投递简历通知";
        }

        TextView tip = (TextView) findViewById(R.id.tip);
        SpannableString spannableTip = new SpannableString(message);
        int colorRed = Color.parseColor("#CC0000");
        // Offsets 2 to 5 cover the three-character name at the start of both possible messages.
        // The two messages share that prefix, so one span fits either branch.
        spannableTip.setSpan(new ForegroundColorSpan(colorRed), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tip.setText(spannableTip);


        TextView tvFirst = (TextView) findViewById(R.id.f1);
        String one = "方法一\n在微信中选择添加好友，输入\"锦绣网\"，关注公众号";
        SpannableString spannable = new SpannableString(one);
        // Offsets 18 to 21 cover the three characters between the quotes, the same text f1 copies;
        // changing the label means recounting these offsets.
        spannable.setSpan(new ForegroundColorSpan(colorRed), 18, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvFirst.setText(spannable);

        DeperatedNetUtils.builder()
                .url("https://www.jobsite.example/cmo/user/account")
                .addHeader("Authorization", token)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        JSONObject jsonObject = JSON.parseObject(responseBody);
                        // For this service success is code 1000. Any other code shows the server's
                        // msg and leaves the visibility of both sections unchanged.
                        if (jsonObject.getIntValue("code") == 1000) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String mpUserId = data.getString("mpUserId");

                            runOnUiThread(() -> {
                                // An empty or missing mpUserId shows unbind_section. A present one
                                // shows bind_section and wires action_unbind to a confirm dialog
                                // whose positive button calls unbind(). The view changes run on
                                // the UI thread because the callback may not.
                                if (StringUtils.isEmpty(mpUserId)) {
                                    findViewById(R.id.bind_section).setVisibility(View.GONE);
                                    findViewById(R.id.unbind_section).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.bind_section).setVisibility(View.VISIBLE);
                                    findViewById(R.id.unbind_section).setVisibility(View.GONE);

                                    findViewById(R.id.action_unbind).setOnClickListener(view -> new ConfirmDialog.Builder(MpBindActivity.this, ConfirmDialogStyle.Style2)
                                            .message("确定要解除绑定微信公众号？")
                                            .positive("确定")
                                            .negative("取消")
                                            .onClickPositiveListener(() -> {
                                                unbind();
                                            })
                                            .show());
                                }
                            });

                        } else {
                            runOnUiThread(() -> {
                                ToastDialog.show(jsonObject.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    /**
     * Sends the account token again with a GET; the confirm dialog's positive button is its
     * caller.
     */
    private void unbind() {
        String token = "";
        if (MyAppUtil.isPerApp(this)) {
            token = SecurityUtil.getPerUser().getToken2();
        } else {
            token = SecurityUtil.getComUser().getToken2();
        }

        DeperatedNetUtils.builder()
                .url("https://www.jobsite.example/cmo/user/updateMp")
                .addHeader("Authorization", token)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        JSONObject jsonObject = JSON.parseObject(responseBody);
                        // On code 1000 the screen switches to the empty-mpUserId layout without
                        // querying the account again; any other code only shows the server's msg.
                        if (jsonObject.getIntValue("code") == 1000) {
                            runOnUiThread(() -> {
                                ToastDialog.show("解绑成功");
                                findViewById(R.id.bind_section).setVisibility(View.GONE);
                                findViewById(R.id.unbind_section).setVisibility(View.VISIBLE);
                            });

                        } else {
                            runOnUiThread(() -> {
                                ToastDialog.show(jsonObject.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    private void f1() {
        // Copies the same three characters that are highlighted in the first label, so the user
        // can paste them into a search.
        ClipboardUtils.copyText("锦绣网");
        ToastDialog.show("已复制到剪贴板");
    }

    private void f2() {
        // Saves the bundled mp drawable as a JPEG in DCIM/Camera with a millisecond timestamp in
        // its name. It then broadcasts a media scan so the gallery lists the file; a failed save
        // only shows a toast.
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String filePath = dirPath + "jx_mp_" + System.currentTimeMillis() + ".jpg";

        boolean isSucc = ImageUtils.save(ImageUtils.getBitmap(R.drawable.mp), filePath, Bitmap.CompressFormat.JPEG);
        if (isSucc) {
            ToastDialog.show("图片已保存到相册");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(filePath)));
            sendBroadcast(intent);
        } else {
            ToastDialog.show("图片保存失败");
        }
    }

    private void f3() {
        WXShareDTO wxShareDTO = new WXShareDTO();
        wxShareDTO.setImage("https://www.jobsite.example/upload/image/202309/mp.png");
        WXShareUtil.sheetShare(this, WXShareType.IMG, wxShareDTO);
    }
}
