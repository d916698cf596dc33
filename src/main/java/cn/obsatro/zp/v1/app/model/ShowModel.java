/*
 * Plain data holder for one displayed item; Lombok @Data generates its accessors.
 */
package cn.obsatro.zp.v1.app.model;

import lombok.Data;

@Data
public class ShowModel {
    private Integer id;
    private String title;
    private String image;
    private String url;
    /**
     * Boxed Boolean, so unset means null.
     */
    private Boolean video;
    private String videoUrl;
}
