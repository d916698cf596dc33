package cn.jx.zp.data.sys.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 平台广告DO
 *
 */
@Data
public class SysAdDO {

    /**
     * ID
     */
    private Integer id;

    /**
     * 广告类型
     */
    private Integer adType;

    /**
     * 标题
     */
    private String title;

    /**
     * 开始时间
     */
    private LocalDateTime beginTime;

    /**
     * 结束时间
     */
    private LocalDateTime endTime;

    /**
     * 排序字段
     */
    private Integer sortValue;

    /**
     * PC端是否启用
     */
    private Boolean pcEnabled;

    /**
     * PC端图片路径
     */
    private String pcPath;

    /**
     * Web端是否启用
     */
    private Boolean wapEnabled;

    /**
     * Web端图片路径
     */
    private String wapPath;

    /**
     * 安卓端是否启用
     */
    private Boolean androidEnabled;

    /**
     * 安卓端图片路径
     */
    private String androidPath;

    /**
     * iOS端是否启用
     */
    private Boolean iosEnabled;

    /**
     * iOS端图片路径
     */
    private String iosPath;

    /**
     * 微信小程序端是否启用
     */
    private Boolean wxMiniEnabled;

    /**
     * 微信小程序端图片路径
     */
    private String wxMiniPath;

    /**
     * 百度小程序端是否启用
     */
    private Boolean bdMiniEnabled;

    /**
     * 百度小程序端图片路径
     */
    private String bdMiniPath;

    /**
     * 创建日期
     */
    private LocalDateTime createTime;

    /**
     * 修改日期
     */
    private LocalDateTime updateTime;

    /**
     * 是否逻辑删除
     */
    private Boolean deleted;
}
