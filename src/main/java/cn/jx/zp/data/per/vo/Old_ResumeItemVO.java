package cn.jx.zp.data.per.vo;

import lombok.Data;

/**
 * A resume row in the older field naming (updateTimeStr, _recommend); the list provider copies it
 * into a ResumeItemVO.
 */
@Data
public class Old_ResumeItemVO {
    private Integer id;
    private Boolean flagNew;
    private Boolean sex;
    private String faceUrl;
    private String name;
    private String updateTimeStr;
    private String workWillStr;
    private Integer age;
    private String worksStr;
    private String edusStr;
    private String dealStr;
    private String plainBrief;
    private Boolean _recommend;
}
