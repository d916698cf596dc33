/*
 * Wraps one conversation's server data with the viewer's side and a derived unread flag. The
 * constructor scans the message list once. For an asker, the conversation is unread if any reply
 * (ask false) is unread; for the other side, if any question (ask true) is unread. Lombok's @Data
 * supplies the accessors, including the setUnread used after a tap.
 */
package cn.calvovik.zp.ui.per.msg;

import cn.calvovik.zp.srv.msg.pojo.dto.JobMsgDTO;
import cn.calvovik.zp.srv.msg.pojo.vo.JobMsgVO;

import lombok.Data;

@Data
public class JobConversationsModel {

    private JobMsgVO vo;

    private boolean unread;
    private boolean isAsker;

    public JobConversationsModel(boolean isAsker, JobMsgVO vo) {
        this.isAsker = isAsker;
        this.vo = vo;

        if(isAsker) {
            boolean turnOnHasRead = false;
            // Stops at the first match; an empty list leaves unread false.
            for(JobMsgDTO m : vo.getMsgList()) {
                if(!m.getAsk() && !m.getHaveRead()) {
                    turnOnHasRead = true;
                    break;
                }
            }
            this.unread = turnOnHasRead;
        } else {
            boolean turnOnHasRead = false;
            for(JobMsgDTO m : vo.getMsgList()) {
                if(m.getAsk() && !m.getHaveRead()) {
                    turnOnHasRead = true;
                    break;
                }
            }
            this.unread = turnOnHasRead;
        }
    }
}
