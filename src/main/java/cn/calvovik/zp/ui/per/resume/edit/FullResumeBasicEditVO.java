/*
 * Mutable bean of resume basics; Lombok's @Data generates its getters, setters, equals, hashCode
 * and toString.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import lombok.Data;

@Data
public class FullResumeBasicEditVO {
    private String face,faceUrl;
    private String name;
    /**
     * Wrapper types let every field stay null.
     */
    private Boolean sex;
    private Integer birthYear,birthMonth;
    private String customJob;
    private String workWill1,workWill2,workWill3;
    private Integer gzzk,works,edus,dealMin,dealMax;
    private String mobile,wx,email,addr;

}
