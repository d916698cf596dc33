/*
 * Maps a company outbox row linking company, person, job and resume, with the job name and title
 * copied in, and a current and an older chat status kept side by side.
 */
package cn.calvovik.zp.srv.qiye.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * @Title ComOutBoxDO
 * @Description 企业发件箱
 */
@Data
public class ComOutBoxDO {
    private Integer ncid;

    private String comId;

    private String perId;

    private Integer jobId;

    private String jobName;

    private String title;

    private LocalDateTime createTime;

    private Integer resumeId;

    private Integer chatStatus;

    private Integer oldChatStatus;
}
