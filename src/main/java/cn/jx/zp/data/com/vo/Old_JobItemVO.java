/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for these job-list row
 * fields.
 */
package cn.jx.zp.data.com.vo;

import lombok.Data;

@Data
public class Old_JobItemVO {

    /**
     * Starts as false rather than null.
     */
    private Boolean _recommend = false;
    private Integer jobId;
    private String jobName;
    private String updateTimeStr;
    private String dealStr;
    private String dealUnitStr;
    private String worksStr;
    private String ageStr;
    private String logoUrl;
    private String comName;
    private String distanceStr;

}
