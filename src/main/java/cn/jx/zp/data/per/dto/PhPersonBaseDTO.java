package cn.jx.zp.data.per.dto;

import cn.jx.zp.data.per.domain.PhPersonBaseDO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The job seeker's base record as the auth API returns it (perId, username, encoded password,
 * realName); it adds nothing to the domain object.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhPersonBaseDTO extends PhPersonBaseDO {
}
