package cn.calvovik.zp.srv.msg.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 职位沟通消息表
 *
 */
@Data
public class JobMsgDO {

    /**
     * 消息id
     */
    private Integer id;

    /**
     * 企业用户
     */
    private String comId;

    /**
     * 职位id
     */
    private Integer jobId;

    /**
     * 求职者id
     */
    private String perId;

    /**
     * 消息发出时间
     */
    private LocalDateTime createTime;

    /**
     * 消息内容
     */
    private String content;

    /**
     * true：为求职者发出邀请面试
     * false：普通消息
     */
    private Boolean ask;

    /**
     * 是否已读
     */
    private Boolean haveRead;

    /**
     * 是否是企业管理员发消息
     */
    private Boolean admin;
}
