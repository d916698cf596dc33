/*
 * Job chat session built on one message record, with the message list, the job seeker's resume,
 * the job and an unread count attached.
 */
package cn.calvovik.zp.srv.msg.pojo.vo;

import cn.calvovik.zp.srv.msg.pojo.dto.JobMsgDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.srv.qiye.pojo.vo.V1_JobVO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 职位沟通会话
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class JobConversationVO extends JobMsgDTO {

    /**
     * Holds many messages, while the inherited fields describe a single one.
     */
    private List<JobMsgDTO> msgList;

    /**
     * 求职者
     */
    private ResumeVO resume;

    /**
     * 职位
     */
    private V1_JobVO job;

    /**
     * 未读消息
     */
    private int unreadCount;

}
