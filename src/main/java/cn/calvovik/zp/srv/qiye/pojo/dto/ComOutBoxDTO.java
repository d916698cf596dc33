/*
 * Reuses the outbox record unchanged as a transfer type, adding no fields of its own.
 */
package cn.calvovik.zp.srv.qiye.pojo.dto;

import cn.calvovik.zp.srv.qiye.pojo.domain.ComOutBoxDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ComOutBoxDTO extends ComOutBoxDO {
}
