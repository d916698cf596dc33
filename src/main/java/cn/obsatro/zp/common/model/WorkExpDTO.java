/*
 * Holds one work-experience entry; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package cn.obsatro.zp.common.model;

import java.util.Date;

import lombok.Data;

@Data
public class WorkExpDTO {
    private Integer id;
    private String userId;
    private Integer resumeId;
    private String comName;
    private String jobName;
    private Date workBegin;
    private Date workEnd;
    private String workContent;
    /**
     * No code here derives the html and plain text fields from each other.
     */
    private String htmlWorkContent;
    private String plainWorkContent;
    private String htmlWorkExp;
    private String plainWorkExp;
}
