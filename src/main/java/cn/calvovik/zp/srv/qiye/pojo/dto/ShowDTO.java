/*
 * Wraps a show record with one extra field for a full image URL; equality covers both.
 */
package cn.calvovik.zp.srv.qiye.pojo.dto;

import cn.calvovik.zp.srv.qiye.pojo.domain.ShowDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ShowDTO extends ShowDO {
    private String fullImgUrl;
}
