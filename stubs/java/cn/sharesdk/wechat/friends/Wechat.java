// Stand-in for ShareSDK (Mob ShareSDK): the name of the WeChat friends target.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
