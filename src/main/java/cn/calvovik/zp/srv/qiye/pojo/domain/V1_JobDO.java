package cn.calvovik.zp.srv.qiye.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hash code cover every field, including counters such as hits and posts, so two
 * copies of one jobId differ once any field does; changing a field after using the object as a
 * hash key loses it.
 */
@Data
@ToString
@EqualsAndHashCode
public class V1_JobDO {
    /**
     * Every field is a wrapper and may be null; unboxing an unset one, such as minAge, into a
     * primitive throws NullPointerException.
     */
    private Integer jobId; //Key
    private String comId; //单位id
    private String jobName; //职位标题
    private Integer jobStatus; //发布状态:1:已审核；2；已删除
    private LocalDateTime endTime; //截止日期
    /**
     * Lombok names Boolean wrapper getters getBestFlag, not isBestFlag.
     */
    private Boolean bestFlag; //精品
    private LocalDateTime updateTime; //更新时间
    private String deal; //工资待遇
    private Integer edus; //学历要求
    private Integer sex; //性别要求
    private Integer works; //工作经验
    private Integer minAge; //最小年龄
    private Integer maxAge; //最大年龄
    private Integer jobSort; //职位类别索引
    private Integer dealType;//薪资计算方式:2:天薪,3:周薪,4:月薪,5:年薪;不填,为月薪
    private Integer settlement; //结算方式：1，周结，2，半个月结，3，月结，4，季结
    private String jobClass; //职位类别IDS
    private Integer dealMin; //最小工资
    private Integer dealMax; //最大工资
    private Integer number; //需要人数
    private Integer jobType; //兼职类型
    private String brief; //职位描述
    private Integer hits; //点击次数
    private Integer posts; //申请个数
    private String contact; //联系人
    private String phone; //电话
    private String mobile; //手机
    private Boolean phoneKeep; //电话保密：1|真
    private Boolean mobileKeep; //隐藏电话 1|真
    private String email; //Email
    private Boolean emailKeep; //隐藏Email 1|真
    private String addr; //联系地址
    private String chatAddr; //推送地址列表
    private String work1Start; //上午开工时间
    private String work1End; //上午收工时间
    private String work2Start; //下午开工时间
    private String work2End; //下午收工时间
    private Integer limitFlag; //职位限制:1.手机号，2.邮箱，3.15岁以下，4.60岁以上，5.渠道限制
    private Integer workAreaId1; //一级工作地ID
    private Integer workAreaId2; //二级工作地ID
    private Integer workAreaId3; //三级工作地ID
    private Integer workAreaId4; //四级工作地ID
    private Boolean postRemind; //接收申请提醒
    private String wx; //微信号
    private Boolean wxKeep; //微信号隐藏 1|真
    private Boolean topOne;
    private String workArea;
    private String workCity; //工作城市
    private String workAddr; //工作地址
}
