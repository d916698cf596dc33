/*
 * One entry in the company job list, with most values held as display strings.
 */
package cn.jx.zp.data.com.vo;

import lombok.Data;

/**
 * 企业招聘岗位信息列表中的每项信息
 */

@Data
public class JobItemVO {
    private Integer id;
    private String comId;
    private String logoUrl;
    private String jobName;
    private String utimeStr;
    private String comName;
    private String dealStr;
    private String dealUnitStr;
    /**
     * 任职要求中的工作经历
     */
    private String worksStr;
    private String ageStr;

    /**
     * Boolean wrapper, so recommend may be null.
     */
    private Boolean recommend;
}
