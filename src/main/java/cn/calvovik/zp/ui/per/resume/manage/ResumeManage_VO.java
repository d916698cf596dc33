/*
 * Holds one resume's fields; Lombok @Data generates getters such as getId and getResumeName, which
 * the row provider reads.
 */
package cn.calvovik.zp.ui.per.resume.manage;

import lombok.Data;

@Data
public class ResumeManage_VO {
    private Integer id;
    private String perId;
    private Integer resumeType;
    private Integer gzzk;
    private Boolean defaultResume;
    private String resumeName;
    private Boolean wanshanExp;
    private Boolean wanshanSkill;
    private Boolean wanshanAppraise;
}
