package cn.obsatro.zp.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * How a part-time job is paid out (日结, 周结...). toString gives the label, as a spinner shows it.
 */
@Data
@AllArgsConstructor
public class SettlementDTO {
    private Integer id;
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
