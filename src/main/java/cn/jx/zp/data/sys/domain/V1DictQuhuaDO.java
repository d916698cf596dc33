package cn.jx.zp.data.sys.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 地区信息DO
 *
 */
@Data
public class V1DictQuhuaDO {

    /**
     * ID
     */
    private Integer id;

    /**
     * 父ID
     */
    private Integer pid;

    /**
     * 地区名称
     */
    private String name;

    /**
     * 是否启用
     */
    private Boolean enabled;

    /**
     * 创建日期
     */
    private LocalDateTime createTime;

    /**
     * 编号
     */
    private Integer num;

}
