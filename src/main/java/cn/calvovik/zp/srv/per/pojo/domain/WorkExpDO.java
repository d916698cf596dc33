/*
 * Describes one work-history entry: company, job title, start and end times and a description,
 * linked to both a user id and a resume id.
 */
package cn.calvovik.zp.srv.per.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class WorkExpDO {
    /**
     * 自增 主键
     */
    private Integer id;

    /**
     * LocalDateTime carries no time zone or offset, as do the other time fields in this class.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 简历id
     */
    private Integer resumeId;

    /**
     * 公司名称
     */
    private String comName;

    /**
     * 职位名称
     */
    private String jobName;

    /**
     * 开始工作时间
     */
    private LocalDateTime workBegin;

    /**
     * 结束工作时间
     */
    private LocalDateTime workEnd;

    /**
     * 工作描述
     */
    private String workContent;
}
