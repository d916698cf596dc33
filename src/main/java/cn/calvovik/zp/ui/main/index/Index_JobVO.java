package cn.calvovik.zp.ui.main.index;

import lombok.Data;

/**
 * Values are strings ready for display. Only jobId is numeric.
 */
@Data
public class Index_JobVO {

    //职位ID
    private Integer jobId;
    //职位名称
    private String jobName;
    //更新时间
    private String updateTimeStr;
    //薪资描述
    private String dealStr;
    //单位
    private String dealUnitStr;
    //工作描述
    private String worksStr;

    //公司logo
    private String logoUrl;
    //公司名称
    private String comName;

}
