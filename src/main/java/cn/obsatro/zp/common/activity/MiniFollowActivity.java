/*
 * Binds three helper actions to the views f1, f2 and f3. They copy a search term to the clipboard,
 * save the bundled mini image into the camera folder, and share a hosted image through the share
 * helper. The first option's label is styled so that its quoted term shows in red.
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

import cn.obsatro.zp.common.util.ClipboardUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.calvovik.per.R;

import com.blankj.utilcode.util.ImageUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;

/**
 * 关注#锦绣小程序#
 */
public class MiniFollowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_minifollow);

        findViewById(R.id.nav_back).setOnClickListener(view -> back());

        ((TextView) findViewById(R.id.nav_title)).setText("打开小程序");

        findViewById(R.id.f1).setOnClickListener(view -> f1());
        findViewById(R.id.f2).setOnClickListener(view -> f2());
        findViewById(R.id.f3).setOnClickListener(view -> f3());

        TextView tvFirst = (TextView) findViewById(R.id.f1);
        String one = "方法一\n微信选择发现，点击小程序，搜索\"锦绣网\"";
        SpannableString spannable = new SpannableString(one);
        int colorRed = Color.parseColor("#CC0000");
        // Offsets 20 to 23 cover exactly the three characters between the quotes, the same text f1
        // copies; editing the label text means recounting these offsets.
        spannable.setSpan(new ForegroundColorSpan(colorRed), 20, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvFirst.setText(spannable);
    }

    private void f1() {
        ClipboardUtils.copyText("锦绣网");
        ToastDialog.show("已复制到剪贴板");
    }

    private void f2() {
        // The file goes into DCIM/Camera on external storage, with the current time in
        // milliseconds in its name, so repeated taps create separate files.
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String filePath = dirPath + "jx_mini_" + System.currentTimeMillis() + ".jpg";

        boolean isSucc = ImageUtils.save(ImageUtils.getBitmap(R.drawable.mini), filePath, Bitmap.CompressFormat.JPEG);
        if (isSucc) {
            ToastDialog.show("图片已保存到相册");
            // After a successful save, a media scan broadcast for the new file makes it show in
            // the gallery; a failed save only shows a toast.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(filePath)));
            sendBroadcast(intent);
        } else {
            ToastDialog.show("图片保存失败");
        }
    }

    private void f3() {
        WXShareDTO wxShareDTO = new WXShareDTO();
        wxShareDTO.setImage("https://www.jobsite.example/upload/image/202309/mini.png");
        WXShareUtil.sheetShare(this, WXShareType.IMG, wxShareDTO);
    }
}
