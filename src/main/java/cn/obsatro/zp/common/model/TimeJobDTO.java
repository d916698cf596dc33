/*
 * Carries one job posting's data as plain fields; Lombok @Data generates the getters, setters,
 * equals, hashCode and toString, so the class has no logic of its own.
 */
package cn.obsatro.zp.common.model;

import java.util.Date;

import lombok.Data;

@Data
public class TimeJobDTO {
    private Integer id;
    private Integer jobType;
    private String jobName;
    private String companyName;
    private String deal;  // 具体薪水
    private Integer dealType; // 薪水类型
    private String dealTypeStr;
    private String dealStr;
    private Integer settlement; // 结算方式
    private String settlementStr;
    private String time;  // 时间段字符串
    private Integer viewClicks; // 浏览次数
    private Integer sendClicks;  // 投递次数
    private String require;
    /**
     * This flag is stored apart from endTime, and nothing here keeps the two consistent.
     */
    private Boolean endTimeFlag;
    private String jobSortStr;
    private Date endTime;
    private String distanceStr;  //  距离
}
