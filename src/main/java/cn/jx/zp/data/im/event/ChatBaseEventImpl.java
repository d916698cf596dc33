/*
 * Handles connection-level callbacks from the MobileIMSDK client: login or reconnect results,
 * unexpected link closes and kickouts, which are only written to the log. A caller may register
 * one observer through setLoginOkForLaunchObserver. The next login response passes its error code
 * to that observer and then clears it, so later reconnects do not notify it. The observer is
 * notified only if it is set before that response arrives.
 */
package cn.jx.zp.data.im.event;

import cn.jx.core.util.LogUtil;

import java.util.Observer;

import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

/**
 * 类ChatBaseEventImpl的实现描述：IM通讯的基础事件回调
 */
public class ChatBaseEventImpl implements ChatBaseEvent {

    private static final String TAG = "ChatBaseEventImpl";

    /**
     * Single-use observer; null means no one is waiting for a login result.
     */
    private Observer loginOkForLaunchObserver = null;


    /**
     * 登录/重连接服务器的反馈事件通知回调。
     *
     * 若errorCode取值为0，则表明登录/重连接已成功，否则登录失败。
     *
     * @param errorCode 服务端对客户端登录请求的应答错误代码，0 表示登录成功，否则为服务端自定义的出错代码
     */
    @Override
    public void onLoginResponse(int errorCode) {
        if(errorCode == 0) {
            LogUtil.getInstance().i("IM服务器登录/重连成功！");
        }
        else {
            LogUtil.getInstance().i("IM服务器登录/连接失败，错误代码：{}", errorCode);
        }

        // 通知一次后即移除观察者
        if(loginOkForLaunchObserver != null){
            // The Observable argument is null, and the error code is the only payload.
            loginOkForLaunchObserver.update(null, errorCode);
            loginOkForLaunchObserver = null;
        }
    }

    /**
     * 与服务器网络连接断开（异常断开）时会进入此回调。
     *
     * @param errorCode 错误码
     */
    @Override
    public void onLinkClose(int errorCode) {
        String disconnectReason = "与IM服务器的网络连接出错关闭了，error："+errorCode;
        LogUtil.getInstance().i(disconnectReason);
    }

    /**
     * 当前用户被IM服务器"踢"时触发。
     *
     * @param kickoutInfo 被“踢”的详细原因描述
     */
    @Override
    public void onKickout(PKickoutInfo kickoutInfo) {
        LogUtil.getInstance().i("已收到服务端的\"被踢\"指令，kickoutInfo.code："+kickoutInfo.getCode());
    }

    /**
     * Replaces any observer not yet notified; passing null cancels the pending notification.
     */
    public void setLoginOkForLaunchObserver(Observer o) {
        this.loginOkForLaunchObserver = o;
    }
}
