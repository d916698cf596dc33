/*
 * Mutable Lombok data holder for a news item: its text, time, type id, display flags and hit
 * count.
 */
package cn.calvovik.zp.srv.sys.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class NewsDO {

    private Integer id;
    private String title;
    private String content;
    private LocalDateTime time;
    private Integer typeId;
    private Boolean pass;
    /**
     * An Integer, so an unset count is null, not zero.
     */
    private Integer hits;
    private String fileName;
    private String path;
    private String color;
    private String sArea;
    private Boolean bestNew;

}
