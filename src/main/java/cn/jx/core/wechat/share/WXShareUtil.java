/*
 * Shares text, images, web pages and mini programs to WeChat. sheetShare first checks that the
 * client is installed. For TEXT, IMG and WEBPAGE it shows a two-item sheet whose items choose the
 * chat or moments scene, while MINI skips the sheet and always targets a chat. Image shares turn
 * bytes, a bitmap or a URL into a local file, then grant WeChat read access to that file's Uri;
 * webpage and mini-program shares load a bitmap from the image URL and shrink it to a thumbnail.
 * Each path ends by building a SendMessageToWX.Req and sending it through WXAPIUtil's instance.
 */
package cn.jx.core.wechat.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.jx.core.config.WXConfig;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ShareDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.model.DialogItem;
import cn.jx.core.util.FileUtil;
import cn.jx.core.util.ImageUtil;
import cn.jx.core.wechat.R;
import cn.jx.core.wechat.util.WXAPIUtil;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

public class WXShareUtil {

    /**
     * 分享底部弹窗
     *
     * @param context 上下文
     * @param type    分享类型
     * @param dto     分享内容
     */
    public static void sheetShare(Context context, WXShareType type, WXShareDTO dto) {
        // Checked before any dialog is shown, so no share options appear when the client is
        // missing; the toast is the only feedback.
        if (!WXAPIUtil.isWXAppInstalled()) {
            ToastDialog.show("您的设备未安装微信客户端");
            return;
        }

        // Each sheet type returns after showing its dialog. The lambdas capture the dto and read
        // its getters only when an item is tapped, so changes made to the dto before the tap are
        // what gets shared.
        if (type == WXShareType.TEXT) {
            ShareDialog.show(
                    context,
                    new DialogItem("微信", R.drawable.core_wechat_share_menu_wechat, () -> shareText(SendMessageToWX.Req.WXSceneSession, dto.getContent())),
                    new DialogItem("朋友圈", R.drawable.core_wechat_share_menu_moments, () -> shareText(SendMessageToWX.Req.WXSceneTimeline, dto.getContent()))
            );
            return;
        }
        if (type == WXShareType.IMG) {
            ShareDialog.show(
                    context,
                    new DialogItem("微信", R.drawable.core_wechat_share_menu_wechat, () -> {
                        // Source priority is bytes, then bitmap, then URL. For example, a dto with
                        // both bytes and a URL shares the bytes and never loads the URL.
                        if (dto.getImageBytes() != null) {
                            shareImgByBytes(context, SendMessageToWX.Req.WXSceneSession, dto.getImageBytes());
                        } else if (dto.getImageBitmap() != null) {
                            shareImgByBitmap(context, SendMessageToWX.Req.WXSceneSession, dto.getImageBitmap());
                        } else {
                            shareImgByUrl(context, SendMessageToWX.Req.WXSceneSession, dto.getImage());
                        }
                    }),
                    new DialogItem("朋友圈", R.drawable.core_wechat_share_menu_moments, () -> {
                        if (dto.getImageBytes() != null) {
                            shareImgByBytes(context, SendMessageToWX.Req.WXSceneTimeline, dto.getImageBytes());
                        } else if (dto.getImageBitmap() != null) {
                            shareImgByBitmap(context, SendMessageToWX.Req.WXSceneTimeline, dto.getImageBitmap());
                        } else {
                            shareImgByUrl(context, SendMessageToWX.Req.WXSceneTimeline, dto.getImage());
                        }
                    })
            );
            return;
        }
        if (type == WXShareType.WEBPAGE) {
            ShareDialog.show(
                    context,
                    new DialogItem("微信", R.drawable.core_wechat_share_menu_wechat, () -> shareWebpage(context, SendMessageToWX.Req.WXSceneSession, dto)),
                    new DialogItem("朋友圈", R.drawable.core_wechat_share_menu_moments, () -> shareWebpage(context, SendMessageToWX.Req.WXSceneTimeline, dto))
            );
            return;
        }
        // MINI shows no sheet and shares straight to a chat; any other value, including null,
        // matches no branch and does nothing.
        if (type == WXShareType.MINI) {
            shareMini(context, dto);
        }
    }

    /**
     * 分享文本
     */
    private static void shareText(int scene, String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text is used as both the text object's body and the message description.
        msg.description = text;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each share kind sets its own fixed transaction label: text, img, webpage or miniProgram.
        req.transaction = "text";
        req.message = msg;
        req.scene = scene;

        //调用api接口，发送数据到微信
        WXAPIUtil.getWXAPIInstance().sendReq(req);
    }

    /**
     * 分享图片url
     */
    private static void shareImgByUrl(Context context, int scene, String url) {
        // Asynchronous: the share runs in the download callback. If loading fails, only a toast is
        // shown and no request is sent.
        fetchFileByUrl(context, url, file -> shareImgByFile(scene, file));
    }

    /**
     * 分享图片二进制
     */
    private static void shareImgByBytes(Context context, int scene, byte[] bytes) {
        // Runs synchronously: the bytes are written to a new jpg in the share directory, and a
        // failed write stops with a toast before any share.
        fetchFileByBytes(bytes, file -> shareImgByFile(scene, file));
    }

    /**
     * 分享图片bitmap
     */
    private static void shareImgByBitmap(Context context, int scene, Bitmap bitmap) {
        // Same flow as the byte path, but the bitmap is first encoded to a JPEG file.
        fetchFileByBitmap(bitmap, file -> shareImgByFile(scene, file));
    }

    /**
     * Common end of all three image paths; the image is handed to WeChat as a Uri string rather
     * than as raw data.
     */
    private static void shareImgByFile(int scene, File file) {
        //初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject();
        //填写Uri
        String fileUri = getFileUri(file);
        imgObj.setImagePath(fileUri);
        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        req.scene = scene;

        //调用api接口，发送数据到微信
        WXAPIUtil.getWXAPIInstance().sendReq(req);
    }

    /**
     * 分享网页链接
     */
    private static void shareWebpage(Context context, int scene, WXShareDTO dto) {
        // The thumbnail source is dto.getImage(). The request is built and sent inside the bitmap
        // callback, after the image has been fetched.
        ImageUtil.fetchBitmapByUrl(context, dto.getImage(), bitmap -> {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = dto.getWebpage_url();

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = dto.getTitle();
            msg.description = dto.getContent();
            msg.thumbData = getThumbData(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = scene;
            WXAPIUtil.getWXAPIInstance().sendReq(req);
        });
    }

    /**
     * 分享小程序
     */
    private static void shareMini(Context context, WXShareDTO dto) {
        ImageUtil.fetchBitmapByUrl(context, dto.getImage(), bitmap -> {
            WXMiniProgramObject mini = new WXMiniProgramObject();
            mini.webpageUrl = dto.getWebpage_url();
            mini.miniprogramType = 0;
            // The target mini program is fixed by WXConfig.MINI_GH_ID; only the path and its
            // parameters come from the dto.
            mini.userName = WXConfig.MINI_GH_ID;
            mini.path = dto.getMini_path();

            WXMediaMessage msg = new WXMediaMessage(mini);
            msg.title = dto.getTitle();
            msg.description = dto.getContent();
            msg.thumbData = getThumbData(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram";
            req.message = msg;
            // The scene is hard-coded to a chat session, so this method never targets moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            WXAPIUtil.getWXAPIInstance().sendReq(req);
        });
    }

    /**
     * 通过图片url异步获取本地文件
     */
    private static void fetchFileByUrl(Context context, String url, FetchFileCallback callback) {
        // The loading dialog opens before the download and is dismissed in both the failure and
        // success callbacks.
        LoadingDialog.show(context);
        // asFile() makes Glide deliver the downloaded image as a file instead of a decoded bitmap,
        // so it can be passed on without re-encoding.
        Glide.with(context).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                LoadingDialog.dismiss();
                ToastDialog.show("请求失败");
            }

            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {
                LoadingDialog.dismiss();
                callback.finish(file);
            }
        });
    }

    /**
     * 将图片二进制数据保存为本地文件
     */
    private static void fetchFileByBytes(byte[] bytes, FetchFileCallback callback) {
        // The share directory string already ends in a slash, so plain concatenation with the
        // generated .jpg name forms a valid path.
        String filePath = getShareDir() + FileUtil.generateFilename("jpg");
        boolean success = FileIOUtils.writeFileFromBytesByStream(filePath, bytes);
        // On a failed write the callback is skipped, so no share request follows.
        if (!success) {
            ToastDialog.show("图片保存失败");
            return;
        }

        File file = new File(filePath);
        callback.finish(file);
    }

    /**
     * 将图片bitmap保存为本地文件
     */
    private static void fetchFileByBitmap(Bitmap bitmap, FetchFileCallback callback) {
        String filePath = getShareDir() + FileUtil.generateFilename("jpg");
        // The bitmap is re-encoded as JPEG whatever its source, matching the jpg extension chosen
        // above.
        boolean success = ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
        if (!success) {
            ToastDialog.show("图片保存失败");
            return;
        }

        File file = new File(filePath);
        callback.finish(file);
    }

    /**
     * Receives the ready local file. The three fetch methods call it only after success.
     */
    interface FetchFileCallback {
        void finish(File file);
    }

    /**
     * 获取分享缓存目录
     */
    private static String getShareDir() {
        // App-specific external storage joined with a shareData folder; the trailing slash lets
        // callers append a filename directly.
        return Utils.getApp().getExternalFilesDir(null) + "/shareData/";
    }

    /**
     * 获取微信可访问文件链接Uri
     */
    private static String getFileUri(File file) {
        // A null or missing file returns null early, so no Uri is built and no permission is
        // granted.
        if (file == null || !file.exists()) {
            return null;
        }

        // The file becomes a Uri, and read access on it is granted to the WeChat package so the
        // client can open the image from this app's storage.
        Uri uri = UriUtils.file2Uri(file);
        //给微信授权访问文件路径
        Utils.getApp().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * 将图片压缩为100x100的分享缩略图
     */
    private static byte[] getThumbData(Bitmap src) {
        // Scales to exactly 100 by 100 pixels without keeping the aspect ratio; for example, a
        // 400x200 bitmap becomes 100x100 before being turned into the thumbData bytes.
        Bitmap bitmap = ImageUtils.compressByScale(src, 100, 100);
        return ImageUtils.bitmap2Bytes(bitmap);
    }
}
