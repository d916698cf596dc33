/*
 * Adds no fields to JobMsgDO; equality and hashing still compare all inherited message fields.
 */
package cn.calvovik.zp.srv.msg.pojo.dto;

import cn.calvovik.zp.srv.msg.pojo.domain.JobMsgDO;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class JobMsgDTO extends JobMsgDO {

}
