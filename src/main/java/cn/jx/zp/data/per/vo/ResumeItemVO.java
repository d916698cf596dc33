package cn.jx.zp.data.per.vo;

import lombok.Data;

/**
 * One row of a full-time resume list. recommend is set on the client for rows of a recommended list.
 */
@Data
public class ResumeItemVO {
    private Integer id;
    private Boolean flagNew;
    private Boolean sex;
    private String faceUrl;
    private String name;
    private String utimeStr;
    private String workWillStr;
    private Integer age;
    private String worksStr;
    private String edusStr;
    private String dealStr;
    private String plainBrief;
    private Boolean recommend;
}
