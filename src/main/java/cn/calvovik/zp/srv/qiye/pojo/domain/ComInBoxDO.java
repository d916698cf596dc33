/*
 * Maps a company inbox row: a person's resume delivered to a company's job, with a post status, a
 * title, a flag and separate deletion markers for the resume and company sides. Lombok generates
 * accessors, equals and hashCode.
 */
package cn.calvovik.zp.srv.qiye.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * @Title ComInBoxDO
 * @Description 企业收件箱
 */
@Data
public class ComInBoxDO {
    private Integer ncid;

    private String comId;

    private Integer jobId;

    private String perId;

    private LocalDateTime createTime;

    private Integer resumeId;

    private Integer postStatus;

    private String title;
    /**
     * 简历是否被删除
     */
    private Integer per_deleted;

    private Boolean flag;
    /**
     * 企业是否被删除
     */
    private Integer com_deleted;
}
