/*
 * Holds one company record as a mutable bean of nullable fields, with Lombok generating its
 * accessors, equality and string form; it has no logic of its own.
 */
package cn.calvovik.zp.srv.qiye.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class V1_ComDO {

    private String comId;

    private String username;

    private String password;

    /**
     * Boolean and Integer wrappers may hold null, so unboxing an unset field such as pass or
     * status into a primitive throws NullPointerException.
     */
    private Boolean pass;

    private Integer status;

    private String unpassReason;

    private String comName;

    private Boolean vip;

    private Boolean flagRenzheng;

    private LocalDateTime updateTime;

    private String logo;

    private String brief;

    private String contact;

    private String phone;

    private Boolean phoneKeep;

    private String mobile;

    private Boolean mobileKeep;

    private String email;

    private Boolean emailKeep;

    private String addr;

    private Boolean flagHotPart;

    private String lng;

    private String lat;

    private LocalDateTime loginTime;

    private Boolean loginSite;

    private LocalDateTime regTime;

    private Integer id;

    private Integer loginCount;

    private String lastIp;

    private Integer lastClient;

    private String industryIds;

    private Integer property;

    private Integer workers;

    private String wx;

    private Boolean wxKeep;

    private Integer locusId1;

    private Integer locusId2;

    private Integer locusId3;

    private Integer locusId4;

    /**
     * LocalDateTime carries no time zone, so these times depend on the zone used wherever they are
     * set.
     */
    private LocalDateTime vipEndTime;

    private LocalDateTime vipStartTime;

    private Integer vipLevel;

    private Integer vipClicks;

    private Integer vipJobs;

    private Integer serType;

    private String licenseCode;

    private String license;

    private Boolean licenseKeep;

    private LocalDateTime licenseUpdate;
}
