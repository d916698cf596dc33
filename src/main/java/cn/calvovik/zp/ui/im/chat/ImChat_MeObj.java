/*
 * A message sent by the current user, holding its sender and a send status that defaults to
 * SUCCESS.
 */
package cn.calvovik.zp.ui.im.chat;

import cn.jx.zp.data.im.enums.SendMsgStatus;
import cn.jx.zp.data.im.model.Im2MsgDTO;
import cn.jx.zp.data.im.model.Im2UserDTO;

import lombok.Data;

@Data
public class ImChat_MeObj {
    private Im2UserDTO user;
    private Im2MsgDTO msg;
    private SendMsgStatus sendMsgStatus = SendMsgStatus.SUCCESS;

    public ImChat_MeObj(Im2UserDTO user, Im2MsgDTO msg) {
        this.user = user;
        this.msg = msg;
    }
}
