/*
 * Carries the editable job-intention fields of a full-time resume; Lombok's @Data generates the
 * accessors, so the class declares plain fields only.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import lombok.Data;

/**
 * 全日制简历-编辑求职意向
 */
@Data
public class FullResumeIntentEditVO {

    private Integer perType;

    private String customJob;

    private String workWill1;
    private String workWill2;
    private String workWill3;

    private String areaWill1;
    private String areaWill2;
    private String areaWill3;

    private String doorArea;
    private String doorCity;

}
