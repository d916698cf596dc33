/*
 * Plain bean holding an id, a pid, a name, an enabled flag, a creation time and a num; Lombok
 * generates its accessors, equality and toString.
 */
package cn.calvovik.zp.srv.dict.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@Data
@ToString
@EqualsAndHashCode
public class QuhuaDO {
    private Integer id;
    private Integer pid;
    private String name;
    private Boolean enabled;
    private LocalDateTime createTime;
    private Integer num;
}
