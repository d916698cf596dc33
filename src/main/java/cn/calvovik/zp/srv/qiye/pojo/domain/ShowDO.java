/*
 * Holds one company showcase entry: an image name and URL, a video URL with a Boolean video flag,
 * a number and an update time.
 */
package cn.calvovik.zp.srv.qiye.pojo.domain;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class ShowDO {

    private Integer id;

    private String comId;

    private String imgUrl;

    private String imgName;

    private LocalDateTime updateTime;

    private Integer num;

    private Boolean video;

    private String videoUrl;
}
