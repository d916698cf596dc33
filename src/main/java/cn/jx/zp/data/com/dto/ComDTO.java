/*
 * Extends the company record with display-ready fields: text labels, logo URL, plain and HTML
 * briefs, its job list, and map coordinates.
 */
package cn.jx.zp.data.com.dto;

import cn.jx.core.map.model.LngLat;
import cn.jx.zp.data.com.domain.ComDO;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Equality and hash code include superclass fields; toString prints only fields declared here.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ComDTO extends ComDO {

    private String logoUrl; // 公司logo

    private Integer vipYears; // vip年限
    private String industryStr; // 公司行业
    private String propertyStr; // 公司性质

    private String workersStr; // 公司职员数量
    private String plainBrief; // 公司简介，纯文本

    private String htmlBrief; // 公司简介，html文本

    private List<JobDTO> jobList; // 该公司的招聘信息

    /**
     * The same point in Baidu's BD-09 and Amap's GCJ-02 coordinate systems.
     */
    private LngLat bd09; // 百度坐标
    private LngLat gcj02; // 高德坐标

    private LocalDateTime biz_topJobRtime;
}
