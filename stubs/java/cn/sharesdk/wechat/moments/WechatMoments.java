// Stand-in for ShareSDK (Mob ShareSDK): the name of the WeChat Moments target.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
