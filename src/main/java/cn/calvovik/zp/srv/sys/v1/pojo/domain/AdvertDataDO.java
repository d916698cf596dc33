/*
 * Holds one advert item: type, per-client flags and links, titles, image and size, creation time,
 * sort order, enabled flag and params.
 */
package cn.calvovik.zp.srv.sys.v1.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AdvertDataDO {

    private Integer id;

    private Integer adType;

    private Boolean clientPc;

    private Boolean clientWap;

    private Boolean clientAndroid;

    private Boolean clientIos;

    private Boolean clientXcx;

    /**
     * One href per client, named with the same suffix as the client flags.
     */
    private String hrefPc;

    private String hrefWap;

    private String hrefAndroid;

    private String hrefIos;

    private String hrefXcx;

    private String title;

    private String subtitle;

    private String img;

    private Integer imgW;

    private Integer imgH;

    private LocalDateTime ctime;

    private Integer sortOrder;

    private Boolean enabled;

    private String params;

}
