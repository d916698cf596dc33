/*
 * Conversation display object: a user message extended with its message list, read flag, unread
 * count and linked AdminDTO, ResumeVO and V1_ComDTO; equals and hashCode also cover the parent's
 * fields.
 */
package cn.calvovik.zp.srv.msg.pojo.vo;

import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.srv.sys.pojo.dto.AdminDTO;
import cn.calvovik.zp.srv.user.pojo.dto.UserMsgDTO;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * '用户信息-会话展示'
 * extends  {@link UserMsgDTO}
 */
@ToString
@Setter
@EqualsAndHashCode(callSuper = true)
public class UserConversationVO extends UserMsgDTO {

    @Getter
    private List<UserMsgDTO> msgList;

    private Boolean haveRead;

    /**
     * Overrides the parent's getter to return this class's own haveRead field.
     */
    @Override
    public Boolean getHaveRead() {
        return this.haveRead;
    }

    @Getter
    private int unreadCount;

    @Getter
    private AdminDTO kf;

    @Getter
    private ResumeVO resume;

    @Getter
    private V1_ComDTO com;

}
