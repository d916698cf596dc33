/*
 * Holds the basic resume fields sent when a resume is edited, with getters, setters, equals and
 * toString generated by Lombok's @Data; the boxed types let any value stay null.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import lombok.Data;

/**
 * 简历基本信息编辑
 */
@Data
public class FullResumeBasicEditForm {
    /**
     * 头像
     */
    private String face;
    /**
     * 姓名
     */
    private String name;
    /**
     * 性别  true 男
     */
    private Boolean sex;
    /**
     * 出生年份
     */
    private Integer birthYear;
    /**
     * 出生月份
     */
    private Integer birthMonth;
    /**
     * 自定义职位
     */
    private String customJob;
    /**
     * 求职意向
     */
    private String workWill1;
    /**
     * Second and third intention slots beside workWill1.
     */
    private String workWill2;
    private String workWill3;
    /**
     * 工作状况
     */
    private Integer gzzk;
    /**
     * 工作年限
     */
    private Integer works;
    /**
     * 学历
     */
    private Integer edus;
    /**
     * 最小期望
     */
    private Integer dealMin;
    /**
     * 最大期望
     */
    private Integer dealMax;
    /**
     * 微信
     */
    private String wx;
    /**
     * 邮件
     */
    private String email;
    /**
     * 现居地
     */
    private String addr;

}
