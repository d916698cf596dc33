/*
 * Gives scripts in the hosted page four native actions: close the page, share a webpage link
 * through a share sheet, open an app download page in the browser, and save a QR image to the
 * photo album. JavaScript interface methods run on a WebView background thread. For that reason,
 * share builds its share object in place and hands only the sheet display to deliver.post. saveQr
 * first asks for storage permission and fetches the image only after every permission in the group
 * is granted.
 */
package cn.obsatro.zp.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.jx.core.util.ImageUtil;
import cn.jx.core.util.perm.PermGroup;
import cn.jx.core.util.perm.PermUtil;
import cn.jx.core.util.perm.callback.PermCallback;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;

import com.blankj.utilcode.util.ImageUtils;

import java.util.List;

public class SoubuInterface extends BaseAndroidInterface {

    public SoubuInterface(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void back() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    @JavascriptInterface
    public void share(String title, String content, String url, String image) {

        WXShareDTO wxShareDTO = new WXShareDTO();
        wxShareDTO.setTitle(title);
        wxShareDTO.setContent(content);
        wxShareDTO.setImage(image);
        wxShareDTO.setWebpage_url(url);

        // The share type is WEBPAGE, so the url field is the link that is shared, with title,
        // content and image as its preview.
        deliver.post(() -> WXShareUtil.sheetShare(context, WXShareType.WEBPAGE, wxShareDTO));
    }


    @JavascriptInterface
    public void downApp() {
        AndroidUtils.openChrome("https://a.app.qq.com/o/simple.jsp?pkgname=cn.soubu.zhaobu");
    }

    @JavascriptInterface
    public void saveQr(String qrUrl) {
        // When the context is not an Activity, no permission can be requested, so the call does
        // nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            PermUtil.request(activity, PermGroup.storage(), "用于为您保存二维码图片至手机。", new PermCallback() {
                @Override
                public void onGrantedAll() {
                    ImageUtil.fetchBitmapByUrl(context, qrUrl, bitmap -> {
                        // save2Album returns a non-null result only when the JPEG was written, and
                        // that result picks the success or failure toast.
                        if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null) {
                            ToastDialog.show("保存成功");
                            return;
                        }
                        ToastDialog.show("保存失败");
                    });
                }

                // On denial, including the never-ask case, no image is fetched and no toast is
                // shown.
                @Override
                public void onDenied(List<String> deniedList, boolean isNeverAsk) {

                }
            });

        }

    }

}
