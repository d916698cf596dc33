/*
 * Same shape as JobConversationVO but without an unread count: a message record with its message
 * list, resume and job attached.
 */
package cn.calvovik.zp.srv.msg.pojo.vo;

import cn.calvovik.zp.srv.msg.pojo.dto.JobMsgDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.srv.qiye.pojo.vo.V1_JobVO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@EqualsAndHashCode(callSuper = true)
@Data
public class JobMsgVO extends JobMsgDTO {

    /**
     * Messages of the exchange, separate from the single message in the inherited fields.
     */
    private List<JobMsgDTO> msgList;

    private ResumeVO resume;

    private V1_JobVO job;

}
