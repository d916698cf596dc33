package cn.obsatro.zp.common.model;

import cn.calvovik.zp.srv.per.pojo.domain.ShieldComDO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A company the job seeker has shielded; the record is the service's ShieldComDO (id, comId,
 * comName...).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ShieldDTO extends ShieldComDO {
}
