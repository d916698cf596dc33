/*
 * Holds a year and month pair, with Lombok accessors and an all-arguments constructor.
 */
package cn.obsatro.zp.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DateTimeDTO {
    private int year;

    private int month;
}
