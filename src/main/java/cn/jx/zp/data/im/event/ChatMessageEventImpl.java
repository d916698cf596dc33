/*
 * Receives chat messages from the IM SDK, parses each JSON body into an ImChatBO and passes it to
 * IMHandler.INSTANCE.receiveMsg on a new thread. When the sender id is "0" and typeu equals
 * NEW_MSG_ID's id, which is 1, the body is also parsed and passed to IMHandler.INSTANCE.sendMsg on
 * the callback thread before the receive step. Server error responses are only logged.
 */
package cn.jx.zp.data.im.event;

import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.LogUtil;
import cn.jx.zp.data.im.enums.TransferMsgType;
import cn.jx.zp.data.im.handler.IMHandler;
import cn.jx.zp.data.im.model.ImChatBO;

import java.util.Objects;

import net.x52im.mobileimsdk.android.event.ChatMessageEvent;

/**
 * 类ChatMessageEventImpl的实现描述：IM消息事件回调
 */
public class ChatMessageEventImpl implements ChatMessageEvent {

    /**
     * 本地客户端已收到一条消息。
     *
     * @param fingerPrint 该消息的指纹标识
     * @param fromUserId 该消息的发送者id
     * @param messageContent 消息内容
     * @param typeu 消息类型
     */
    @Override
    public void onRecieveMessage(String fingerPrint, String fromUserId, String messageContent,int typeu) {
        LogUtil.getInstance().i("[typeu=" + typeu+ "]收到来自用户" + fromUserId + "的消息:" + messageContent);
        // 服务端（用户0）下发生成的消息id后，发送该消息
        if (Objects.equals(fromUserId,"0") && typeu == TransferMsgType.NEW_MSG_ID.id){
            ImChatBO imChatBO = JSONUtil.toObject(messageContent, ImChatBO.class);
            IMHandler.INSTANCE.sendMsg(imChatBO);
        }
        // Runs for every message, including the id notice above, which is parsed a second time
        // here.
        ImChatBO imChatBO = JSONUtil.toObject(messageContent, ImChatBO.class);
        // Each message gets its own thread, so receiveMsg runs off the SDK callback thread and
        // messages may be handled out of order.
        new Thread(() -> IMHandler.INSTANCE.receiveMsg(imChatBO)).start();
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        LogUtil.getInstance().i("收到服务端错误消息，errorCode="+errorCode + ", errorMsg="+errorMsg);
    }

}
