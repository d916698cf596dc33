/*
 * Reuses UserMsgDO unchanged, and equality and hashing also call the superclass implementation.
 */
package cn.calvovik.zp.srv.user.pojo.dto;

import cn.calvovik.zp.srv.user.pojo.domain.UserMsgDO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserMsgDTO extends UserMsgDO {
}
