/*
 * Holds one job posting's fields as a plain data object, and Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString, so the class carries no logic of its own.
 */
package cn.jx.zp.data.com.domain;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PhJobBaseDO {

	/**
	 * Fields use wrapper types such as Integer and Boolean, so each one stays null until set and
	 * an unset value can be told apart from 0 or false.
	 */
	private Integer jobId;
	private String comId;
	private Integer jobType;
	private String jobName;
	private String jobClass;
	private Integer jobFlag;//0正常 1悬赏
	private LocalDateTime endDate;//招聘截止日期
	private Boolean bestFlag;
	private LocalDateTime lastUpdateTime;//最后刷新时间
	private Integer edus;
	private Integer sex;//性别限制 0不限 1男 2女
	private Integer works;//需要经验 0不限 1-10年
	private Integer minAge;
	private Integer maxAge;
	private String require;
	private Integer number;//招聘人数
	private String contactPerson;
	private String phone;
	private Boolean phoneKeep;//电话保密
	private String mobile;
	private Boolean mobileKeep;//手机保密
	private String email;
	private Boolean emailKeep;//邮件保密
	private String wx;
	private Boolean wxKeep;//wx保密
	private Integer workAreaId1;
	private Integer workAreaId2;
	private Integer workAreaId3;
	private Integer workAreaId4;
	private String chatAddr;
	private String address;
	/**
	 * dealMin and dealMax give the salary range as numbers, while deal holds free text.
	 */
	private Integer dealMin;
	private Integer dealMax;
	private String deal;//薪资面议
	private Integer dealType;
	private Integer settlement;
	private Integer jobSort;
	private Integer limitFlag;  //0 否 1 是
	private String startTime;//上班时间
	private String endTime;
	/**
	 * A second pair of work-time strings sits beside startTime and endTime, and none of them is
	 * parsed here.
	 */
	private String startTime2;
	private String endTime2;
	private String workAddr;
	private LocalDateTime publishTime;
	private Integer viewClicks;//浏览量
	private Integer sendClicks;
	private Integer deptId;
	private Boolean topFlag;   //0 否 1
	private Boolean topAll;   //0 否 1
	private String area;
	private String city;

}
