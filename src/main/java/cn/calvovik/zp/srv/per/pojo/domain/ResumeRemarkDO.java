/*
 * Holds one company's remark on a resume, either as text or as a voice entry with a file value,
 * with creation and update times; Lombok @Data generates its accessors, equals, hashCode and
 * toString.
 */
package cn.calvovik.zp.srv.per.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class ResumeRemarkDO {
    /**
     * 自增，主键
     */
    private Integer id;

    /**
     * 公司id
     */
    private String comId;

    /**
     * 简历id
     */
    private Integer resumeId;

    /**
     * 文字内容
     */
    private String remark;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * A Boolean wrapper rather than a primitive, so besides true and false it can be null when no
     * value was set.
     */
    private Boolean voice;

    private String voiceFile;
}
