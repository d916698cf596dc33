package cn.jx.zp.data.sys.dto;

import cn.jx.zp.data.sys.domain.V1DictQuhuaDO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 省市区字典
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class V1DictQuhuaDTO extends V1DictQuhuaDO {

}
