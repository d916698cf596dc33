/*
 * Provides ShareSDK sharing helpers. show and share2WechatMoments both build their panel through
 * createShareObject, which sets title, text, image URL, site and one URL for both link fields.
 * share2WechatMoments then targets WeChat Moments and forwards completion to the nested CallBack.
 * shareImageToWechat skips the panel and shares raw bitmap data to WeChat as an image.
 */
package cn.jalvozo.androidkit.share;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareUtils {

    /**
     * 分享文章方法
     *
     * @param site     所属平台
     * @param cxt      上下文
     * @param title    分享标题
     * @param imgPath  分享图标路径
     * @param content  内容
     * @param shareUrl 分享链接
     */
    public static void show(String site, Context cxt, String title, String content, String imgPath, String shareUrl) {
        OnekeyShare oks = createShareObject(site, cxt, title, content, imgPath, shareUrl);
        oks.show(cxt);
    }

    /**
     * 分享图片至微信
     */
    public static void shareImageToWechat(final Bitmap bitmap) {
        // Platform parameters are built directly instead of through OnekeyShare, so no panel is
        // shown.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        //微信分享类型必须为图片
        shareParams.setShareType(Platform.SHARE_IMAGE);
        //设置图片
        shareParams.setImageData(bitmap);
        //微信分享接口名称
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        // No listener is attached, so the caller learns nothing about the outcome.
        weChat.share(shareParams);
    }


    /**
     * 分享到朋友圈方法
     *
     * @param site     所属平台
     * @param cxt      上下文
     * @param title    标题
     * @param imgPath  图片路径
     * @param content  内容
     * @param shareUrl 分享链接
     */
    public static void share2WechatMoments(String site, Context cxt, String title, String content, String imgPath, String shareUrl, final CallBack callBack) {
        // The shared setup comes first; the platform and callback must be set before the panel is
        // shown below.
        OnekeyShare oks = createShareObject(site, cxt, title, content, imgPath, shareUrl);

        //直接分享到微信朋友圈
        oks.setPlatform(WechatMoments.NAME);
        //分享成功状态回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // callBack has no null check here, so callers must pass one.
                callBack.onComplete(platform.getName(), action, hashMap);
            }

            // Cancel and error are ignored, so callBack only fires on completion.
            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });
        oks.show(cxt);
    }

    /**
     * The object is returned configured but not shown; each caller decides when to call show.
     */
    private static OnekeyShare createShareObject(String site, Context cxt, String title, String content, String imgPath, String shareUrl) {
        OnekeyShare shareObject = new OnekeyShare();
        // 关闭sso授权（QQ 和 新浪微博 的sso授权，一般都关闭）
        shareObject.disableSSOWhenAuthorize();
        // 是否一键分享
        shareObject.setSilent(true);
        // title标题，微信、QQ和QQ空间等平台使用，为分享时标题
        shareObject.setTitle(title);
        shareObject.setImageUrl(imgPath);
        // text是分享文本，所有平台都需要这个字段
        shareObject.setText(content);
        // url在微信朋友圈、微信收藏、腾讯微博和短信中使用
        shareObject.setUrl(shareUrl);
        // titleUrl QQ和QQ空间跳转链接
        shareObject.setTitleUrl(shareUrl);
        shareObject.setSite(site);
        return shareObject;
    }

    /**
     * This nested callback has the same signature as ShareCallBack but is a separate type; in this
     * class only share2WechatMoments uses it.
     */
    public interface CallBack {
        void onComplete(String platformName, int action, HashMap<String, Object> hashMap);
    }

}
