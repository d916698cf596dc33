package cn.jx.core.wechat.share;

import android.graphics.Bitmap;

import lombok.Data;

/**
 * 微信分享类
 */
@Data
public class WXShareDTO {

    /**
     * 分享标题
     */
    private String title;

    /**
     * 分享文字内容
     */
    private String content;

    /**
     * 分享图片链接地址
     */
    private String image;

    /**
     * 分享图片二进制数据
     */
    private byte[] imageBytes;

    /**
     * 分享图片bitmap
     */
    private Bitmap imageBitmap;

    /**
     * 网页地址
     */
    private String webpage_url;

    /**
     * 小程序路径和参数
     */
    private String mini_path;
}
