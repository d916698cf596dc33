/*
 * Holds an advert's name, enabled flag, remark, creation time and per-client allow flags.
 */
package cn.calvovik.zp.srv.sys.v1.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AdvertDO {

    private Integer id;

    private String name;

    private Boolean enabled;

    private String remark;

    private LocalDateTime ctime;

    /**
     * Boolean wrappers, so each flag can also be null.
     */
    private Boolean allowClientPc;

    private Boolean allowClientWap;

    private Boolean allowClientAndroid;

    private Boolean allowClientIos;

    private Boolean allowClientXcx;

}
