/*
 * Extends DictDO with a list of child DictDTO entries, so entries can nest as a tree, plus an
 * extra sid string.
 */
package cn.calvovik.zp.srv.dict.pojo.dto;

import cn.calvovik.zp.srv.dict.pojo.domain.DictDO;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class DictDTO extends DictDO {
    private List<DictDTO> children;
    private String sid;

    public DictDTO(int id, String name) {
        setId(id);
        setName(name);
    }
}
