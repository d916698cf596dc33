/*
 * Connects the personal-user app to the IM server through the mobileimsdk client and passes chat
 * traffic to and from the Flutter side. Login builds an IM account id, sends the access token as
 * the password with an async login, and logout sends a logout request in the background. Chat
 * messages, new-message-id requests and conversation-read notices go out as JSON through
 * SendCommonDataAsync, and their completion callbacks report back to Flutter. Incoming messages
 * are handed to Flutter on the UI thread. The enum's single INSTANCE keeps no fields, and the
 * SDK's isLoginHasInit decides whether login or logout runs.
 */
package cn.jx.zp.data.im.handler;

import cn.jx.core.util.AppUtil;
import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.LogUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.ThreadUtil;
import cn.jx.core.util.Utils;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.model.TokenResult;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.data.flutter.FlutterEngineManager;
import cn.jx.zp.data.im.IMClientManager;
import cn.jx.zp.data.im.enums.SendMsgStatus;
import cn.jx.zp.data.im.enums.TransferMsgType;
import cn.jx.zp.data.im.enums.UserType;
import cn.jx.zp.data.im.model.Im2UserDTO;
import cn.jx.zp.data.im.model.ImChatBO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Observer;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.android.utils.MBAsyncTask;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

public enum IMHandler {
    INSTANCE;

    public void login() {
        LogUtil.getInstance().debugPrint("登录IM...");
        // Only the personal-user app with a personal login goes on; any other case returns without
        // logging.
        if (!MyAppUtil.isPerApp(Utils.getApp()) || !SecurityUtil.isPerLogin()) {
            return;
        }
        TokenResult tokenResult = SecurityUtil.getLoginUser(RoleEnum.Per);
        Login_PerUser perUser = SecurityUtil.getPerUser();
        if (perUser == null || StrUtil.isEmpty(perUser.getUserId())
                || tokenResult == null || StrUtil.isEmpty(tokenResult.getAccessToken())) {
            LogUtil.getInstance().i("登录信息缺失，无法登录IM");
            return;
        }
        // 如果已经登录，不再重复登录
        if (isNotLogin()) {
            // Example: userId "123" gives "a_3_123_<device uuid>". This is the same layout
            // encodeUserId builds, with the user type fixed at 3.
            this.__login("a_3_" + perUser.getUserId() + "_" + AppUtil.getUUID(), tokenResult.getAccessToken());
        }
    }

    //<editor-fold desc="0. private client: login">
    private void __login(String userId, String password) {
        //开始IM SDK框架的初始化
        IMClientManager.getInstance().initMobileIMSDK();
        //设置登录结果观察者（只读取结果码，不做其他处理）
        Observer observer = (observable, object) -> {
            int code = (Integer) object;
        };
        // The observer is registered before the login packet is sent, so the result cannot arrive
        // before there is an observer.
        IMClientManager.getInstance().getChatBaseListener().setLoginOkForLaunchObserver(observer);
        //发送异步登录指令
        new LocalDataSender.SendLoginDataAsync(new PLoginInfo(userId, password)) {
            @Override
            protected void fireAfterSendLogin(int code) {
                // A code of 0 here only means the login data was sent; the server's answer goes to
                // the observer.
                if (code == 0) {
                    LogUtil.getInstance().i("登陆/连接信息已成功发出！");
                } else {
                    LogUtil.getInstance().i("数据发送失败。错误码是：" + code + "！");
                }
            }
        }.execute();
    }
    //</editor-fold>

    public void logout() {
        // When the SDK reports no login, logout does nothing, so a call before login is harmless.
        if (isNotLogin()) {
            return;
        }
        this.__logout();
    }

    //<editor-fold desc="z. private client: logout">
    private void __logout() {
        //本地注销
        new MBAsyncTask() {
            @Override
            protected Integer doInBackground(Object... paramArrayOfParams) {
                int code = -1;
                try {
                    // If sendLoginout throws, code stays -1 and onPostExecute logs a failure.
                    code = LocalDataSender.getInstance().sendLoginout();
                } catch (Exception e) {
                    LogUtil.getInstance().i("{}", e);
                }
                //重置初始化状态
                IMClientManager.getInstance().resetInitFlag();
                // resetInitFlag runs whether sending succeeded or failed, so the next __login
                // starts by calling initMobileIMSDK again.
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    LogUtil.getInstance().i("注销登陆请求已完成！");
                } else {
                    LogUtil.getInstance().i("注销登陆请求发送失败。错误码是：" + code + "！");
                }
            }
        }.execute();
    }
    //</editor-fold>

    private boolean isLogin() {
        // Login state is read from the SDK on each call, not cached here.
        return ClientCoreSDK.getInstance().isLoginHasInit();
    }

    private boolean isNotLogin() { return !isLogin(); }

    public void sendMsg(ImChatBO chat) {
        String to_user_id = encodeUserId(chat.getReceiver());
        new LocalDataSender.SendCommonDataAsync(JSONUtil.toJSONString(chat), to_user_id) {
            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    LogUtil.getInstance().i("我对 " + to_user_id + " 说：{}", chat.getMsg().getContent());
                } else {
                    LogUtil.getInstance().i("数据发送失败。错误码是：" + code + "！");
                }
                // The status is set only once the send result is known, and the same object then
                // goes to Flutter, so Flutter sees the final status.
                chat.setSendMsgStatus(code == 0 ? SendMsgStatus.SUCCESS : SendMsgStatus.FAIL);
                FlutterEngineManager.shared.sendMsgFinished(chat);
            }
        }.execute();
    }

    public void startNewMsgId(ImChatBO bo) {
        // The recipient "0" plus a TransferMsgType id sends the request to the server, not to a
        // user, as the log text shows.
        new LocalDataSender.SendCommonDataAsync(JSONUtil.toJSONString(bo), "0", TransferMsgType.NEW_MSG_ID.id) {
            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    LogUtil.getInstance().i("我对 服务器 说：生成新的消息id");
                } else {
                    LogUtil.getInstance().i("数据发送失败。错误码是：" + code + "！");
                }
            }
        }.execute();
    }

    public void readConv(long convId, LocalDateTime time) {
        // Only convId and sendTime are filled; the other fields stay null and sendMsgStatus keeps
        // its SUCCESS default.
        ImChatBO bo = new ImChatBO();
        bo.setConvId(convId);
        bo.setSendTime(time);
        new LocalDataSender.SendCommonDataAsync(JSONUtil.toJSONString(bo), "0", TransferMsgType.CONV_READ.id) {
            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    LogUtil.getInstance().i("我对 服务器 说：{}", TransferMsgType.CONV_READ.name);
                    // Flutter is told the conversation was read only after a successful send.
                    FlutterEngineManager.shared.n_s_readConv(convId);
                } else {
                    LogUtil.getInstance().i("数据发送失败。错误码是：" + code + "！");
                }
            }
        }.execute();
    }

    //<editor-fold desc="send: msg">
    public String encodeUserId(Im2UserDTO dto) {
        // Example: userType 1 and userId "42" give "a_1_42_<uuid>", where the uuid comes from
        // AppUtil.getUUID on this device.
        return encodeUserIdWithoutDevice(dto) + "_" + AppUtil.getUUID();
    }

    public String encodeUserIdWithoutDevice(Im2UserDTO dto) {
        return "a_" + dto.getUserType() + "_" + dto.getUserId();
    }
    //</editor-fold>

    //<editor-fold desc="d. thread: received msg">
    public void receiveMsg(List<ImChatBO> list) {
        // Messages go out in list order; an empty list does nothing.
        for (ImChatBO bo : list) {
            this.receiveMsg(bo);
        }
    }

    public void receiveMsg(ImChatBO bo) {
        // Callers may run on any thread; the call to Flutter is posted to the UI thread.
        ThreadUtil.runOnUiThread(() -> FlutterEngineManager.shared.n_s_onMsgReceived(bo));
    }
    //</editor-fold>

    public Im2UserDTO getMyUserTypeAndId() {
        // Returns null outside a personal login, so callers must check for null.
        if (!MyAppUtil.isPerApp(Utils.getApp()) || !SecurityUtil.isPerLogin()) {
            return null;
        }
        Login_PerUser me = SecurityUtil.getPerUser();
        Im2UserDTO dto = new Im2UserDTO();
        // The type is always PER, because only personal logins reach this point.
        dto.setUserType(UserType.PER.id);
        dto.setUserId(me.getUserId());
        return dto;
    }

}
