/*
 * Generic body that adds paging numbers and a cnfz flag around a typed data payload.
 */
package cn.calvovik.zp.srv.body;

import lombok.Data;

@Data
public class BaseBody<T> {

    private Integer pageNum;

    private Integer pageSize;

    private Boolean cnfz;

    private T       data;

}
