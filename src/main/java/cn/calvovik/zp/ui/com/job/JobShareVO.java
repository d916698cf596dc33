/*
 * One share entry parsed from the server; type 1 shares the link fields, others the demo image.
 */
package cn.calvovik.zp.ui.com.job;

import lombok.Data;

@Data
public class JobShareVO {

    private Integer type;

    private String demo;

    private String link_title;

    private String link_content;

    private String link_img;

    private String link_url;
}
