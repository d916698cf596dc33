/*
 * Holds the same share fields as JobShareVO, with Lombok-generated accessors.
 */
package cn.calvovik.zp.ui.com.job;

import lombok.Data;

@Data
public class ShareVO {

    private Integer type;

    private String demo;

    private String link_title;

    private String link_content;

    private String link_img;

    private String link_url;
}
