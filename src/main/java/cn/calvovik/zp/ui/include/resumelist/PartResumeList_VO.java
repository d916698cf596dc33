/*
 * Lombok @Data value object holding one resume summary for a list row: ids, a new flag, a face
 * URL, preformatted text strings, name, sex and age.
 */
package cn.calvovik.zp.ui.include.resumelist;

import lombok.Data;

@Data
public class PartResumeList_VO {

    //简历ID
    private Integer id;
    //个人ID
    private String perId;
    private Boolean flagNew;
    private String faceUrl;
    private String worksStr;
    private String updateTimeStr;
    private String workWillStr;
    private String name;
    private Boolean sex;
    private Integer age;

    private String edusStr;
    private String plainBrief;
}
