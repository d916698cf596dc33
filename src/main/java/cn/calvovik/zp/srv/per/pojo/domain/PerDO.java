/*
 * Person main-table record holding login account, registration and last-login tracking, profile,
 * avatar and wx fields; @Data generates getters, setters, equals, hashCode and toString over every
 * field.
 */
package cn.calvovik.zp.srv.per.pojo.domain;

import lombok.Data;

/**
 * '个人基本信息-主表'
 */
@Data
public class PerDO {

    private Integer id;

    private String perId;

    private String username;

    private String mobile;

    private String password;

    private java.time.LocalDateTime regTime;

    private String regClient;

    private String lastIp;

    private java.time.LocalDateTime lastTime;

    private java.time.LocalDateTime lastUpdateTime;

    private Integer loginCount;

    /**
     * Boxed Boolean, so it may be null and Lombok names its getter getPass rather than isPass.
     */
    private Boolean pass;

    private String name;

    private Boolean nameKeep;

    private Boolean sex;

    private Integer birthYear;

    private Integer birthMonth;
    /**
     * '省-市'
     */
    private String doorArea;

    private String doorCity;
    /**
     * '数据字典'
     */
    private Integer edus;

    private String face;

    private Boolean facePass;

    private String wxUnionId;

    private String wxNickname;

    private String wxFace;

    private String email;

    private java.time.LocalDateTime faceUpdateTime;

    private String wx;

}
