package cn.obsatro.zp.common.model;

import lombok.Data;

/**
 * A resume received for one of the company's jobs (old list). pass tells whether the details may
 * be shown; postStatus and resumeType follow the service's PostStatusEnum and ResumeTypeEnum.
 */
@Data
public class ResumeDTO {
    private int id;
    private int jobId;
    private Integer msgId;
    private String perId;
    private int resumeType;
    private int postStatus;
    private Boolean pass;
    private String realname;
    private String face;
    private Boolean sex;
    private String sexStr;
    private int age;
    private String edusStr;
    private String worksStr;
    private String title;
    private String createTimeStr;
}
