package cn.obsatro.zp.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A pay unit of a part-time job (元/天, 元/小时...). toString gives the label, as a spinner shows it.
 */
@Data
@AllArgsConstructor
public class DealTypeDTO {
    private Integer id;
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
