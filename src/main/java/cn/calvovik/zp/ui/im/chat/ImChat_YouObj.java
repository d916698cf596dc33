/*
 * Pairs a chat user with one message so a single list row can carry both, and Lombok generates the
 * setters, equality, hashing and text form from those two fields.
 */
package cn.calvovik.zp.ui.im.chat;

import cn.jx.zp.data.im.model.Im2MsgDTO;
import cn.jx.zp.data.im.model.Im2UserDTO;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class ImChat_YouObj {
    @Setter
    private Im2UserDTO user;
    @Setter
    private Im2MsgDTO msg;

    public ImChat_YouObj(Im2UserDTO user, Im2MsgDTO msg) {
        this.user = user;
        this.msg = msg;
    }

    public Im2UserDTO getUser() {
        return user;
    }

    public Im2MsgDTO getMsg() {
        return msg;
    }
}
