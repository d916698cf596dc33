// Stand-in for MobileIMSDK's ClientCoreSDK (net.x52im.mobileimsdk, the IM client): the client's
// state and its one connection to the IM server, speaking the plain protocol below.
//
// IM protocol of the stand-in (the IM server replacement is written from this):
//
//   Transport: one TCP connection per login, plain (no TLS), to
//     host: the host of cn.jx.core.config.ServerSetting.server() when the system property zp.server is
//           set (e.g. zp.server=http://127.0.0.1:18080 gives 127.0.0.1), else ConfigEntity.serverIP;
//     port: the system property zp.im.port when set (the server replacement sets it when 15079 is taken),
//           else ConfigEntity.serverPort (the app sets cn.jx.zp.data.im.conf.IMConfig.SERVER_PORT, 15079).
//   Frames: one JSON object per line, UTF-8, ended by "\n" (no newline inside a frame: JSON escapes it).
//   Unknown frame types and unknown members are ignored by both sides. No heartbeat (TCP keep-alive is on).
//
//   Client -> server:
//     {"type":"login","userId":"<login user id>","token":"<login token>"}
//         first frame of every connection. The app logs in with userId "a_3_<personId>_<device uuid>"
//         and its access token as token.
//     {"type":"data","fp":"<fingerprint, a random UUID>","from":"<own userId>","to":"<userId>","typeu":<int>,"content":"<text>"}
//         a message to user "to". The app sends chats as JSON text in content to the receiver's
//         "a_<userType>_<userId>_<uuid>"; to "0" it sends requests for the server itself, with typeu
//         1 (new message id: the server answers with a "data" frame from "0", typeu 1, whose content is
//         the chat with its id set) or 2 (conversation read). typeu is -1 when the app gives none.
//     {"type":"logout"}
//         then the client closes the connection.
//
//   Server -> client:
//     {"type":"login_resp","code":<int>}
//         answer to "login": 0 = logged in, anything else = refused (ChatBaseEvent.onLoginResponse).
//     {"type":"data","fp":"<fingerprint>","from":"<userId>","typeu":<int>,"content":"<text>"}
//         a message for this user (ChatMessageEvent.onRecieveMessage(fp, from, content, typeu)).
//     {"type":"error","code":<int>,"msg":"<text>"}
//         (ChatMessageEvent.onErrorResponse(code, msg)).
//     {"type":"kickout","code":<int>,"reason":"<text>"}
//         the server drops this login, e.g. the same user logged in elsewhere
//         (ChatBaseEvent.onKickout); the server then closes the connection.
//   A connection that ends without the client's logout is reported as ChatBaseEvent.onLinkClose(-1).
//   A "data" frame sent while the connection is down first reconnects and sends "login" again.
//
//   Result codes of the client's send calls: 0 = written to the connection, 1 = no connection to the
//   server, 2 = not logged in.
//
// Events are delivered on the main thread.
package net.x52im.mobileimsdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jx.core.config.ServerSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.x52im.mobileimsdk.android.conf.ConfigEntity;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientCoreSDK {
    public static final int CODE_OK = 0;
    public static final int CODE_NO_CONNECTION = 1;
    public static final int CODE_NOT_LOGGED_IN = 2;

    private static final ClientCoreSDK INSTANCE = new ClientCoreSDK();

    private ChatBaseEvent chatBaseEvent;
    private ChatMessageEvent chatMessageEvent;
    private volatile boolean loginHasInit;
    private PLoginInfo loginInfo;
    private Socket socket;
    private Writer out;

    public static ClientCoreSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** Drops the connection and the login, without telling the server. */
    public synchronized void release() {
        close();
        loginInfo = null;
        loginHasInit = false;
    }

    public void setChatBaseEvent(ChatBaseEvent event) {
        this.chatBaseEvent = event;
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatMessageEvent(ChatMessageEvent event) {
        this.chatMessageEvent = event;
    }

    public ChatMessageEvent getChatMessageEvent() {
        return chatMessageEvent;
    }

    /** A login was sent and no logout since. */
    public boolean isLoginHasInit() {
        return loginHasInit;
    }

    // The sending side, used by LocalDataSender (blocking: call it off the main thread).

    public synchronized int sendLogin(PLoginInfo info) {
        close();
        loginInfo = info;
        loginHasInit = true;
        return connectAndLogin();
    }

    public synchronized int sendCommonData(String content, String toUserId, int typeu) {
        if (loginInfo == null) {
            return CODE_NOT_LOGGED_IN;
        }
        if (socket == null && connectAndLogin() != CODE_OK) {
            return CODE_NO_CONNECTION;
        }
        JSONObject frame = frame("data");
        try {
            frame.put("fp", UUID.randomUUID().toString());
            frame.put("from", loginInfo.getLoginUserId());
            frame.put("to", toUserId);
            frame.put("typeu", typeu);
            frame.put("content", content);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return write(frame);
    }

    public synchronized int sendLogout() {
        int code = socket == null ? CODE_NO_CONNECTION : write(frame("logout"));
        release();
        return code;
    }

    private int connectAndLogin() {
        String host = ServerSetting.host() != null ? ServerSetting.host() : ConfigEntity.serverIP;
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, Integer.getInteger("zp.im.port", ConfigEntity.serverPort)), 10000);
            s.setKeepAlive(true);
            socket = s;
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> read(s, in), "mobileimsdk-reader");
            reader.setDaemon(true);
            reader.start();
        } catch (IOException | RuntimeException e) {
            close();
            return CODE_NO_CONNECTION;
        }
        JSONObject login = frame("login");
        try {
            login.put("userId", loginInfo.getLoginUserId());
            login.put("token", loginInfo.getLoginToken());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return write(login);
    }

    private int write(JSONObject frame) {
        try {
            out.write(frame.toString());
            out.write('\n');
            out.flush();
            return CODE_OK;
        } catch (IOException | RuntimeException e) {
            close();
            return CODE_NO_CONNECTION;
        }
    }

    private void close() {
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static JSONObject frame(String type) {
        try {
            return new JSONObject().put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The receiving side.

    private void read(Socket s, BufferedReader in) {
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    try {
                        dispatch(new JSONObject(line));
                    } catch (JSONException ignored) {
                        // not a frame
                    }
                }
            }
        } catch (IOException ignored) {
            // the connection ended
        }
        boolean unexpected;
        synchronized (this) {
            unexpected = s == socket;
            if (unexpected) {
                close();
            }
        }
        if (unexpected) {
            post(() -> {
                if (chatBaseEvent != null) {
                    chatBaseEvent.onLinkClose(-1);
                }
            });
        }
    }

    private void dispatch(JSONObject frame) {
        switch (frame.optString("type")) {
            case "login_resp":
                int code = frame.optInt("code", -1);
                post(() -> {
                    if (chatBaseEvent != null) {
                        chatBaseEvent.onLoginResponse(code);
                    }
                });
                break;
            case "data":
                String fp = frame.optString("fp");
                String from = frame.optString("from");
                String content = frame.optString("content");
                int typeu = frame.optInt("typeu", -1);
                post(() -> {
                    if (chatMessageEvent != null) {
                        chatMessageEvent.onRecieveMessage(fp, from, content, typeu);
                    }
                });
                break;
            case "error":
                int errorCode = frame.optInt("code");
                String msg = frame.optString("msg");
                post(() -> {
                    if (chatMessageEvent != null) {
                        chatMessageEvent.onErrorResponse(errorCode, msg);
                    }
                });
                break;
            case "kickout":
                PKickoutInfo info = new PKickoutInfo(frame.optInt("code"), frame.optString("reason"));
                synchronized (this) {
                    close();
                    loginHasInit = false;
                    loginInfo = null;
                }
                post(() -> {
                    if (chatBaseEvent != null) {
                        chatBaseEvent.onKickout(info);
                    }
                });
                break;
            default:
                break;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
