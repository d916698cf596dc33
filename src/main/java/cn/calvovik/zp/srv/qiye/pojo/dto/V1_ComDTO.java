/*
 * Extends the company record with display fields: resource URLs, the brief in HTML and plain
 * forms, label strings for coded values, a distance with its text form, and a token.
 */
package cn.calvovik.zp.srv.qiye.pojo.dto;

import cn.calvovik.zp.srv.qiye.pojo.domain.V1_ComDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class V1_ComDTO extends V1_ComDO {
    private String pcUrl;
    private String logoUrl;
    private String licenseUrl;

    private String htmlBrief;
    private String plainBrief;

    private String vipLevelStr;
    /**
     * Boxed Double, so unlike a primitive it can be null.
     */
    private Double distance;

    /* - distance -> distanceStr */
    private String distanceStr;

    private String industryStr;

    /* - property -> propertyStr */
    private String propertyStr;

    /* - workers -> workersStr */
    private String workersStr;

    private String token;
}
