package cn.obsatro.zp.common.model;

import lombok.NoArgsConstructor;

/**
 * A list option (job, class, industry, account); the same id/strId/name item as DictDTO.
 */
@NoArgsConstructor
public class OptionDTO extends DictDTO {

    public OptionDTO(int id, String name) {
        super(id, name);
    }

    public OptionDTO(String strId, String name) {
        super(strId, name);
    }
}
