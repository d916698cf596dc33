/*
 * Holds resume data; Lombok generates only getters and setters, so equals, hashCode and toString
 * stay those of Object.
 */
package cn.obsatro.zp.v1.app.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FullResumeModel {
    private String perId;
    private Integer id;
    private Integer perType;
    private String perTypeStr;

    private String customJob;
    private String workWill;
    private String workWill1;
    private String workWill2;
    private String workWill3;
    private String workWillStr;
    private String shortWorkWillStr;
    private Integer dealId;
    private String dealStr;
    /**
     * dealMin and dealMax are boxed and nothing here checks their order, so either may be null or
     * the minimum may exceed the maximum.
     */
    private Integer dealMin;
    private Integer dealMax;
    private String areaWill1;
    private String areaWill2;
    private String areaWill3;
    private String areaWillStr;
    private Integer gzzk;
    private String gzzkStr;

    private String realname;
    private Boolean sex;
    private String face;
    private Boolean newFlag;

    private String worksStr;
    private String edusStr;

    private String appraise;
    /**
     * A mutable Date, which the generated getter returns by reference.
     */
    private Date updateTime;
    private String plainAppraise;
    private String plainSkill;
}
