/*
 * Adds two display strings, a formatted post status and a creation time text, beside the inherited
 * inbox fields.
 */
package cn.calvovik.zp.srv.qiye.pojo.dto;

import cn.calvovik.zp.srv.qiye.pojo.domain.ComInBoxDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash also compare the inherited fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ComInBoxDTO extends ComInBoxDO {;

    /* - postStatus -> postStatusStr*/
    private String postStatusStr;

    /* - creatTime -> createTimeStr*/
    private String createTimeStr;
}
