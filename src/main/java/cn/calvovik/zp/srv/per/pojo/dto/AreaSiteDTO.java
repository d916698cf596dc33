/*
 * Pairs a code, name and enabled flag with a nested AreaDTO of ids.
 */
package cn.calvovik.zp.srv.per.pojo.dto;

import lombok.Data;

@Data
public class AreaSiteDTO {
    private String code;
    private String name;
    private Boolean enabled;
    private AreaDTO area;
}
