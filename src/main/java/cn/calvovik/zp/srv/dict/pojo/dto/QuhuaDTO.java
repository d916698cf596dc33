/*
 * Extends QuhuaDO with a list of child QuhuaDTO entries so records can nest as a tree.
 */
package cn.calvovik.zp.srv.dict.pojo.dto;

import cn.calvovik.zp.srv.dict.pojo.domain.QuhuaDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@EqualsAndHashCode(callSuper = true)
@Data
public class QuhuaDTO extends QuhuaDO {
    private List<QuhuaDTO> children;
}
