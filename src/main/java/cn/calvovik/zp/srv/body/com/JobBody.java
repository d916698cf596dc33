/*
 * Holds the criteria for a job query: employer, classification IDs, expected occupations, search
 * keyword, hot and featured flags, coordinates, street ID and a flag for ignoring VIP status.
 */
package cn.calvovik.zp.srv.body.com;

import java.util.Collection;

import lombok.Data;

@Data
public class JobBody {


    /**
     * 职位类型
     */
    private Integer jobType;

    /**
     * 企业ID
     */
    private String comId;
    /**
     * 工作性质ID
     */
    private Integer bigClassId;

    /**
     * 行业ID
     */
    private Integer smallClassId;

    /**
     * 期望职业
     */
    private Collection<String> workWillList;

    /**
     * 搜索关键字
     */
    private String key;

    /**
     * 是否是热职
     */
    private Boolean hot;

    /**
     * 是否是推优岗位
     */
    private Boolean topOne;

    /**
     * 经度
     */
    private Double lng;

    /**
     * 纬度
     */
    private Double lat;

    /**
     * 街道ID
     */
    private Integer townId;

    /**
     * 是否忽略VIP
     */
    private Boolean oby_ignoreVip;

}
