package cn.jx.zp.data.sys.dto;

import cn.jx.zp.data.sys.domain.SysFileDO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文件信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SysFileDTO extends SysFileDO {

    /**
     * 文件完整路径
     */
    private String fullPath;
}
