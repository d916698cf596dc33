/*
 * Plain data holder for one job posting; Lombok's @Data generates getters, setters, equals,
 * hashCode and toString, so every field below takes part in equality and printing.
 */
package cn.jx.zp.data.com.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 招聘信息
 *
 **/
@Data
public class JobDO {

    /**
     * 招聘Id
     */
    private Integer jobId;

    /**
     * Held as a String while jobId is an Integer, so numeric comparisons with other ids need a
     * conversion first.
     */
    private String comId;

    //岗位名称
    private String jobName;

    private Integer jobStatus;

    //结束时间
    private LocalDateTime endTime;

    /**
     * Boolean wrapper rather than boolean, so this and the other flag fields can hold null as well
     * as true or false, and callers must check for null before unboxing.
     */
    private Boolean bestFlag;

    private LocalDateTime updateTime;

    //要求
    private String deal;

    private Integer edus;

    //性别
    private Integer sex;

    private Integer works;

    private Integer minAge;

    private Integer maxAge;

    private Integer jobSort;

    //薪酬类型id
    private Integer dealType;

    //薪酬结算
    private Integer settlement;

    //岗位类别
    private String jobClass;

    //薪酬范围
    private Integer dealMin;

    private Integer dealMax;

    //招聘人数
    private Integer number;

    //岗位性质
    private Integer jobType;

    //职位简介
    private String brief;

    private Integer hits;

    private Integer posts;

    //联系人
    private String contact;

    //电话
    private String phone;

    private String mobile;

    private Boolean phoneKeep;

    private Boolean mobileKeep;

    private String email;

    private Boolean emailKeep;

    private String addr;

    private String chatAddr;

    /**
     * Working-hour bounds are plain strings, so this class enforces no time format and no
     * start-before-end order.
     */
    private String work1Start;

    private String work1End;

    private String work2Start;

    private String work2End;

    private Integer limitFlag;

    private Integer workAreaId1;

    private Integer workAreaId2;

    private Integer workAreaId3;

    private Integer workAreaId4;

    private Boolean postRemind;

    private String wx;

    private Boolean wxKeep;

    private Boolean topOne;

    //工作地区
    private String workArea;

    //工作城市
    private String workCity;

    //上班地址
    private String workAddr;

    private Integer refreshCount;

    /**
     * A second LocalDateTime beside updateTime; nothing here keeps the two in step.
     */
    private LocalDateTime mtime;
}
