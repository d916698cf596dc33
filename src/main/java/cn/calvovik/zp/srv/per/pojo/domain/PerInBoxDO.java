package cn.calvovik.zp.srv.per.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 个人收件箱
 *
 */
@Data
public class PerInBoxDO {

    /**
     * 标识
     */
    private Integer id;

    /**
     * 个人标识
     */
    private String perId;

    /**
     * 职位标识
     */
    private Integer jobId;

    /**
     * 企业标识
     */
    private String comId;

    /**
     * 发送时间
     */
    private LocalDateTime createTime;

    /**
     * 标题
     */
    private String title;

    /**
     * 对应的职位名称
     */
    private String jobName;

    /**
     * 是否已读
     */
    private Boolean readFlag;

    /**
     * 备注
     */
    private String memo;

    /**
     * 对应的简历标识
     */
    private Integer resumeId;
}
