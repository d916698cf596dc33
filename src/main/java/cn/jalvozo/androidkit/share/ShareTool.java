/*
 * Opens ShareSDK one-key share panels. doShare fills title, text, image, site and the one URL used
 * for both link fields, then shows the panel. share2WechatMoments fills the same fields with a
 * fixed site name, sends directly to WeChat Moments, and forwards only successful completion to a
 * ShareCallBack.
 */
package cn.jalvozo.androidkit.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareTool {

    public static void doShare(String site, Context cxt, String title, String content, String imgPath, String url) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //是否一键分享
        oks.setSilent(true);
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // imgPath is passed as an image URL, not read as a local file here.
        oks.setImageUrl(imgPath);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        //分享到QQ、QQ空间、微信、微信朋友圈
        oks.setUrl(url);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        //平台名称
        oks.setSite(site);
        //显示分享面板
        oks.show(cxt);
    }


    public static void share2WechatMoments(Context context, String title, String content, String imgPath, String url, ShareCallBack shareCallBack) {

        // Unlike doShare, this method ignores any caller site and sets a fixed literal.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //是否一键分享
        oks.setSilent(true);

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        oks.setImageUrl(imgPath);

        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        //分享到QQ、QQ空间、微信、微信朋友圈
        oks.setUrl(url);

        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);

        //平台名称
        oks.setSite("示例站点");

        //直接分享到微信朋友圈
        oks.setPlatform(WechatMoments.NAME);
        //分享成功状态回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // shareCallBack is called here without a null check, so callers must supply one.
                shareCallBack.onComplete(platform.getName(), action, hashMap);
            }

            // Cancellation and errors are left empty, so the ShareCallBack gets no call in those
            // cases.
            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });


        //显示分享面板
        oks.show(context);
    }


}
