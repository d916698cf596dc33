/*
 * Holds four integer ids, with Lombok generating accessors, equals, hashCode and toString.
 */
package cn.calvovik.zp.srv.per.pojo.dto;

import lombok.Data;

@Data
public class AreaDTO {
    private Integer id1;
    private Integer id2;
    private Integer id3;
    private Integer id4;
}
