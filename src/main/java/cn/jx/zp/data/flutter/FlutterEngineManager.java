/*
 * Keeps one process-wide registry of Flutter engines spawned from a single FlutterEngineGroup and
 * relays messages between native code and those engines. init must run before createEngine so that
 * the group exists. The engine with id "shared" is held apart as the background IM engine, while
 * all others sit in a map keyed by id until destroyEngine removes them. Method names give the
 * direction: n_s_ goes from native to the shared engine, n_c_ from native to the other engines,
 * and c_n_ handles calls from an engine to native. An IM load goes out through n_s_ with the
 * requester's id and comes back through n_c_ to every non-shared engine.
 */
package cn.jx.zp.data.flutter;

import android.content.Context;

import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.LogUtil;
import cn.jx.core.util.Utils;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.data.im.handler.IMHandler;
import cn.jx.zp.data.im.model.AuthChangedData;
import cn.jx.zp.data.im.model.ImChatBO;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineManager {
    public static final FlutterEngineManager shared = new FlutterEngineManager();
    /**
     * 当前有意义的engine, 即可显示view的engine
     */
    private final Map<String, EngineChannels> engineChannels = new HashMap<>();
    /**
     * Created once by init. Engines spawned from one group share resources, and createEngine
     * throws while the group is null.
     */
    private FlutterEngineGroup engineGroup;
    /**
     * Set by the most recent createEngine call with id "shared"; destroyEngine never clears it.
     */
    private EngineChannels sharedEngineChannels;

    private FlutterEngineManager() {
    }

    public void init(Context context) {
        if (engineGroup == null) {
            engineGroup = new FlutterEngineGroup(context);
        }
    }

    public FlutterEngine createEngine(String engineId, String route, EngineChannelsConfig channelsConfig) {
        // Every engine runs the default Dart entrypoint, so only the route tells them apart.
        FlutterEngine engine = engineGroup.createAndRunEngine(Utils.getApp(), DartExecutor.DartEntrypoint.createDefault(), route);
        if (engineId.equals("shared")) {
            this.sharedEngineChannels = new EngineChannels(engineId, engine, channelsConfig);
        } else {
            EngineChannels channels = new EngineChannels(engineId, engine, channelsConfig);
            engineChannels.put(engineId, channels);
        }
        return engine;
    }

    public EngineChannels getChannels(String engineId) {
        return engineChannels.get(engineId);
    }

    EngineChannels getSharedChannels() {
        return sharedEngineChannels;
    }

    public void destroyEngine(String engineId) {
        // Only drops the channels entry, so later broadcasts skip this engine. An unknown id, or
        // "shared", changes nothing.
        engineChannels.remove(engineId);
    }

    AuthChangedData fetchAuth() {
        boolean isPerApp = MyAppUtil.isPerApp(Utils.getApp());
        AuthChangedData authChangedData = new AuthChangedData();
        authChangedData.setIsPerApp(isPerApp);
        // An unset user field means no login of that kind. A Per app reports the personal user or,
        // failing that, the Life user, and never both.
        if (isPerApp) {
            if (SecurityUtil.isPerLogin()) {
                authChangedData.setLoginPerUser(SecurityUtil.getPerUser());
            } else {
                Login_LifeUser loginLifeUser = SecurityUtil.getLifeUser();
                if (loginLifeUser != null) {
                    authChangedData.setLoginLifeUser(loginLifeUser);
                }
            }
        } else {
            if (SecurityUtil.isComLogin()) {
                authChangedData.setLoginComUser(SecurityUtil.getComUser());
            }
        }
        return authChangedData;
    }

    public void onAuthChanged() {
        LogUtil.getInstance().debugPrint("切换登录态...");
        AuthChangedData authChangedData = fetchAuth();
        // Non-shared engines receive onAuthChanged and the shared engine receives
        // n_s_onAuthChanged, both with the same JSON payload.
        engineChannels.forEach((s, engineChannels) -> engineChannels.getAuthChannel().invokeMethod("onAuthChanged", JSONUtil.toJSONString(authChangedData)));
        if (sharedEngineChannels != null) {
            sharedEngineChannels.getAuthChannel().invokeMethod("n_s_onAuthChanged", JSONUtil.toJSONString(authChangedData));
        }
    }

    public void updatePerMsg(int newInviteCount, int newSeeCount) {
        if (engineChannels.isEmpty()) {
            return;
        }
        engineChannels.forEach((s, engineChannels) -> {
            // A fresh two-entry map is built for each engine.
            Map<String, Object> map = new HashMap<>(2);
            map.put("newInviteCount", newInviteCount);
            map.put("newSeeCount", newSeeCount);
            if (engineChannels.getImChannel() != null) {
                engineChannels.getImChannel().invokeMethod("updatePerMsg", map);
            }
        });
    }


    /* im消息相关 */

    public void n_s_loadData() {
        LogUtil.getInstance().debugPrint("拉取消息...");
        if (sharedEngineChannels != null) {
            sharedEngineChannels.getShared_imChannel().invokeMethod("n_s_loadData", null);
        }
    }

    void c_n_sendMsg(ImChatBO data) {
        IMHandler.INSTANCE.startNewMsgId(data);
    }

    void c_n_readConv(ImChatBO data) {
        IMHandler.INSTANCE.readConv(data.getConvId(), data.getSendTime());
    }


    public void n_s_readConv(long convId) {
        if (sharedEngineChannels != null) {
            sharedEngineChannels.getShared_imChannel().invokeMethod("n_s_readConv", convId);
        }
        // 所有会话
        engineChannels.forEach((s, engineChannels) -> {
            // Only engines whose id starts with im_conv_ get the read notice here, while the
            // shared engine gets it whenever one exists.
            if (s.startsWith("im_conv_")) {
                engineChannels.getImChannel().invokeMethod("n_c_readConv", convId);
            }
        });
    }

    public void sendMsgFinished(ImChatBO data) {
        if (sharedEngineChannels != null) {
            sharedEngineChannels.getShared_imChannel().invokeMethod("n_s_sendMsgFinished", JSONUtil.toJSONString(data));
        }
    }


    // 此处传递的参数 和 后续传递的方法参数类型不统一
    public void n_s_onMsgReceived(ImChatBO data) {
        if (sharedEngineChannels != null) {
            sharedEngineChannels.getShared_imChannel().invokeMethod("n_s_onMsgReceived", JSONUtil.toJSONString(data));
        }
    }


    void n_c_onMsgReceived(Map<String, Object> data) {
        // Forwards the shared engine's map unchanged to every non-shared engine.
        engineChannels.forEach((s, engineChannels) -> engineChannels.getImChannel().invokeMethod("n_c_onMsgReceived", data));
    }

    void n_s_loadLocalConvs(String engineId) {
        if (sharedEngineChannels != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("c_engineId", engineId);
            sharedEngineChannels.getShared_imChannel().invokeMethod("n_s_loadLocalConvs", data);
        }
    }

    void n_c_loadLocalConvs(Map<String, Object> data) {
        // The requester's id is removed before broadcasting, so every non-shared engine receives
        // the result, not only the one that asked.
        data.remove("c_engineId");
        engineChannels.forEach((s, engineChannels) -> engineChannels.getImChannel().invokeMethod("n_c_loadLocalConvs", data));
    }


    void n_s_loadChatListWithConv(String engineId, Map<String, Object> data) {
        // Adds the id to the caller's own map, even when no shared engine exists.
        data.put("c_engineId", engineId);
        if (getSharedChannels() != null) {
            getSharedChannels().getShared_imChannel().invokeMethod("n_s_loadChatListWithConv", data);
        }
    }

    void n_c_loadChatListWithConv(Map<String, Object> data) {
        data.remove("c_engineId");
        engineChannels.forEach((s, engineChannels) -> engineChannels.getImChannel().invokeMethod("n_c_loadChatListWithConv", data));
    }


    /* im消息相关 */
}
