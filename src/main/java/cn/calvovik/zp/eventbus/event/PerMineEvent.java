/*
 * Subclass of MsgCountEvent that declares only an explicit no-argument constructor.
 */
package cn.calvovik.zp.eventbus.event;

import cn.jx.zp.data.im.event.MsgCountEvent;

public class PerMineEvent extends MsgCountEvent {

    public PerMineEvent() {

    }

}
