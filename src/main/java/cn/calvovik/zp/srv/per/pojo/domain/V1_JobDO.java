package cn.calvovik.zp.srv.per.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field. All fields are
 * wrapper types, so an unset column stays null instead of 0 or false.
 */
@Data
public class V1_JobDO {

    /**
     * @描述 工作id
     */
    private Integer jobId;

    /**
     * @描述 企业账号id
     */
    private String comId;

    /**
     * @描述 职位名称
     */
    private String jobName;

    /**
     * @描述 职位状态
     */
    private Integer jobStatus;

    /**
     * @描述 结束时间
     */
    private LocalDateTime endTime;

    /**
     * @描述 是否推荐
     */
    private Boolean bestFlag;

    /**
     * @描述 发布时间
     */
    private LocalDateTime updateTime;

    private String deal;

    /**
     * @描述 学历要求
     */
    private Integer edus;

    /**
     * @描述 性别要求
     */
    private Integer sex;

    /**
     * @描述 工作经验要求
     */
    private Integer works;

    /**
     * @描述 年龄要求下限
     */
    private Integer minAge;

    /**
     * @描述 年龄要求上限
     */
    private Integer maxAge;

    /**
     * @描述 岗位类型
     */
    private Integer jobSort;

    private Integer dealType;

    /**
     * @描述 结算方式
     */
    private Integer settlement;

    /**
     * @描述 工作分类
     */
    private String jobClass;

    /**
     * @描述 薪水下限
     */
    private Integer dealMin;

    /**
     * @描述 薪水上限
     */
    private Integer dealMax;

    /**
     * @描述 招聘人数
     */
    private Integer number;

    /**
     * @描述 职位分类
     */
    private Integer jobType;

    /**
     * @描述 工作描述介绍
     */
    private String brief;

    /**
     * 点击量
     */
    private Integer hits;

    /**
     * 收藏量
     */
    private Integer posts;

    /**
     * 联系人
     */
    private String contact;

    /**
     * 联系人电话
     */
    private String phone;

    /**
     * 联系人手机号
     */
    private String mobile;

    /**
     * 是否显示电话
     */
    private Boolean phoneKeep;

    /**
     * 是否显示手机号
     */
    private Boolean mobileKeep;

    /**
     * 联系邮箱
     */
    private String email;

    /**
     * 是否显示邮箱
     */
    private Boolean emailKeep;

    /**
     * 工作地址 - 主要用于直接使用
     */
    private String addr;

    /**
     * 聊天使用，更加详细的信息
     */
    private String chatAddr;

    /**
     * 工作时间1开始
     */
    private String work1Start;

    /**
     * 工作时间1结束
     */
    private String work1End;

    /**
     * 周末或者其他时间
     */
    private String work2Start;

    /**
     * End of the second working period that work2Start begins, for weekends or other times.
     */
    private String work2End;

    /**
     * 招聘是否受限 0=没有限制 1=仅限本地 2=本地优先
     */
    private Integer limitFlag;

    /**
     * 工作地（省）
     */
    private Integer workAreaId1;

    /**
     * 市
     */
    private Integer workAreaId2;

    /**
     * 区
     */
    private Integer workAreaId3;

    /**
     * 街道
     */
    private Integer workAreaId4;

    /**
     * 是否允许提醒
     */
    private Boolean postRemind;

    /**
     * 微信
     */
    private String wx;

    /**
     * 是否显示微信
     */
    private Boolean wxKeep;

    /**
     * 是否轮播
     */
    private Boolean topOne;

    /**
     * 工作地-区域
     */
    private String workArea;

    /**
     * 工作地-城市
     */
    private String workCity;

    /**
     * Lombok's generated equals calls canEqual on the other object, so a subclass that adds fields
     * should override this to keep equality symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof V1_JobDO;
    }

}
