/*
 * Holds a company profile; Lombok's @Data generates getters, setters, equals, hashCode and
 * toString from all fields.
 */
package cn.obsatro.zp.v1.app.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ComModel {
    /**
     * 企业信息
     */
    private String comId;
    private String comName;
    private String logo;
    /**
     * Boxed flags such as this one stay null until set, so callers that unbox them must handle
     * null.
     */
    private Boolean renzheng;
    private Boolean vip;
    private Integer vipYears;
    private String propertyStr;
    private String industryStr;
    private String workersStr;
    private String contact;
    private String phone;
    private Boolean phoneKeep;
    private String mobile;
    private Boolean mobileKeep;
    private String wx;
    private Boolean wxKeep;
    private String email;
    private Boolean emailKeep;
    private String brief;
    private String address;
    private String lng;
    private String lat;
}
