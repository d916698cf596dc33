package cn.jx.zp.data.sys.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 文件信息DO
 *
 */
@Data
public class SysFileDO {

    /**
     * ID
     */
    private Integer id;

    /**
     * 业务分类
     */
    private Integer bizType;

    /**
     * 拥有者ID
     */
    private Integer ownerId;

    /**
     * 路径
     */
    private String path;

    /**
     * 图片宽度
     */
    private Integer imgW;

    /**
     * 图片高度
     */
    private Integer imgH;

    /**
     * 排序字段
     */
    private Integer sortValue;

    /**
     * 创建人ID
     */
    private Integer createdBy;

    /**
     * 创建日期
     */
    private LocalDateTime createTime;

    /**
     * 修改人ID
     */
    private Integer updatedBy;

    /**
     * 修改日期
     */
    private LocalDateTime updateTime;

    /**
     * 是否已删除
     */
    private Boolean deleted;

    /**
     * 状态
     */
    private Integer status;

}
