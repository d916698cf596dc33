package cn.jx.core.wechat.share;

/**
 * 微信分享类型
 */
public enum WXShareType {

    /**
     * 纯文本
     */
    TEXT,

    /**
     * 图片
     */
    IMG,

    /**
     * 网页
     */
    WEBPAGE,

    /**
     * 小程序
     */
    MINI
}
