/*
 * Plain bean with an id, a name and two integer fields; Lombok supplies accessors, equality and
 * toString.
 */
package cn.calvovik.zp.srv.dict.pojo.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@Data
@ToString
@EqualsAndHashCode
public class PartClassDO {
    private Integer id;
    private String name;
    private Integer paixu;
    /**
     * The field name is capitalised, yet Lombok still generates getItemClose and setItemClose.
     */
    private Integer ItemClose;
}
