/*
 * Holds one job row's display fields, mostly as preformatted strings, with Lombok @Data generating
 * the accessors.
 */
package cn.calvovik.zp.ui.include.joblist;

import lombok.Data;

@Data
public class PartJobList_VO {
    /*ID*/ private Integer jobId;
    /*职位名*/ private String jobName;
    /*更新时间*/ private String updateTimeStr;
    private String deal;
    private String dealTypeStr;
    private String settlementStr;
    /*企业名*/ private String comName;
    /*距离*/ private String distanceStr;
}
