/*
 * Plain data holder for one company display record: image path and name, a video flag with its own
 * path, a sort number and an update time.
 */
package cn.jx.zp.data.com.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class PhCompanyShowDO {
    /**
     * 企业资料id
     */
    private Integer ncid;
    /**
     * 企业id
     */
    private String comid;

    /**
     *文件路径
     */
    private String imageurl;

    private String imagename;
    /**
     * 更新时间
     */
    private LocalDateTime updatetime;
    /**
     * 排序号
     */
    private Integer paixu;

    /**
     * 是否是视频
     */
    private Boolean video;
    /**
     * 视频路径
     */
    private String videoUrl;

}
