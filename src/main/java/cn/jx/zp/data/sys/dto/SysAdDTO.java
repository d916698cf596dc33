package cn.jx.zp.data.sys.dto;

import cn.jx.zp.data.sys.domain.SysAdDO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 广告
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SysAdDTO extends SysAdDO {

}
