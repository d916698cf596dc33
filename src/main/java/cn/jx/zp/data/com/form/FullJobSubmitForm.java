/*
 * Lombok @Data form with a job posting's fields: name, requirement text, pay and age ranges,
 * contact values each paired with a Boolean keep flag, and four work area ids.
 */
package cn.jx.zp.data.com.form;

import lombok.Data;

@Data
public class FullJobSubmitForm {
    /**
     * Defaults to true; the other Boolean fields start as null.
     */
    private Boolean add2First = true;
    private String jobName;
    private String require;
    private String jobClass;
    private Integer dealMin;
    private Integer dealMax;
    private Integer edus;
    private Integer works;
    private Integer minAge;
    private Integer maxAge;
    private String contactPerson;
    private String phone;
    private Boolean phoneKeep;
    private String mobile;
    private Boolean mobileKeep;
    private String wx;
    private Boolean wxKeep;
    private Integer workAreaId1;
    private Integer workAreaId2;
    private Integer workAreaId3;
    private Integer workAreaId4;
    private String address;

}
