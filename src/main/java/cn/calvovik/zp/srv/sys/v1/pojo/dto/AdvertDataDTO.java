/*
 * Reuses AdvertDataDO unchanged, and equality and hashing also call the superclass implementation.
 */
package cn.calvovik.zp.srv.sys.v1.pojo.dto;

import cn.calvovik.zp.srv.sys.v1.pojo.domain.AdvertDataDO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AdvertDataDTO extends AdvertDataDO {
}
