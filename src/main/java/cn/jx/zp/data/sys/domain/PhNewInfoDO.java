package cn.jx.zp.data.sys.domain;

import java.time.LocalDateTime;
import lombok.Data;

/**
 * 企业新闻
 */
@Data
public class PhNewInfoDO {
    //新闻Id
    private Integer newId;
    //新闻标题
    private String title;
    //附件的名称
    private String fileName;
    //附件的地址
    private String path;
    //新闻内容
    private String content;
    //新闻类型Id
    private Integer typeId;
    //新闻类型名称
    private String typeName;
    //新闻状态
    private Boolean flag;
    //是否为重点新闻
    private Boolean bestNew;
    //是否为热点新闻
    private Boolean hotNew;
    //新闻作者
    private String author;
    //新闻来源
    private String newFrom;
    //新闻点击率
    private Integer hits;
    //新闻发布时间
    private LocalDateTime dateAndTime;
    //访问所需网站
    private String websub;
    //所属地域
    private String city;
    //字体颜色
    private String tColor;
    //主要招聘的地域
    private String sArea;
    //主要招聘的行业
    private String sIndustry;
}
