/*
 * Data dictionary entry held as a plain bean; Lombok generates accessors, equality and toString
 * over every field.
 */
package cn.calvovik.zp.srv.dict.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 数据字典值DomainObject
 **/
@NoArgsConstructor
@Data
@ToString
@EqualsAndHashCode
public class DictDO {
    private Integer id;
    /**
     * Entries are grouped by this type id, and typeName sits beside it.
     */
    private Integer typeId;
    private String typeName;
    private String name;
    private Integer num;
    private LocalDateTime createTime;
    private Boolean enabled;
    private Integer pid;
}
