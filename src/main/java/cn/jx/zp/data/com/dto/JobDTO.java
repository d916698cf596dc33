/*
 * Extends the job record with display text for pay, headcount, education, sex, age and job type,
 * plain and HTML descriptions, an update flag and two work periods.
 */
package cn.jx.zp.data.com.dto;

import cn.jx.zp.data.com.domain.JobDO;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalTime;

/**
 * Equality and hash code also compare superclass fields; toString prints only these.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class JobDTO extends JobDO {

    private String utimeStr; // 招聘更新时间
    private Boolean newUpdate; // 最新更新的招聘标识

    private String plainBrief; // 纯文本 招聘描述
    private String htmlBrief; // html 招聘描述

    private String dealStr; // 福利待遇
    private String dealUnitStr; // 待遇单位
    private String worksStr; // 人数
    private String edusStr; // 学历要求

    private String sexStr;
    private String ageStr;
    private String dealTypeStr; // 薪资类型
    private String settlementStr; // 薪资结算方式

    private String jobSortStr; // 招聘类型

    /**
     * Two work periods, each set by a start and end time of day.
     */
    private LocalTime work1StartTime;
    private LocalTime work1EndTime;
    private LocalTime work2StartTime;
    private LocalTime work2EndTime;
    private String workTimeStr;

    private String workAddr;
}
