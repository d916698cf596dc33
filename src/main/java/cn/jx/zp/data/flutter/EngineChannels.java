/*
 * Creates the method channels one Flutter engine uses to talk to native code and installs their
 * handlers. The engine id decides which channels exist: the id "shared" gets only the auth and
 * shared_im channels, and every other id gets auth, route, util and im. IM traffic makes two hops
 * through FlutterEngineManager. A non-shared engine's c_n_load* call goes to the shared engine,
 * tagged with the caller's id, and the shared engine's s_n_* answer is broadcast back to all
 * non-shared engines. Fixed method names are answered here, and anything else goes to the matching
 * handler in EngineChannelsConfig, or is answered as not implemented.
 */
package cn.jx.zp.data.flutter;

import cn.jx.core.util.ActivityUtil;
import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.Utils;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.data.im.model.ImChatBO;
import cn.jx.zp.data.im.model.UnreadConvCountChangedData;
import cn.jx.zp.data.im.store.ImStore;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import lombok.Data;

@Data
public class EngineChannels {
    /**
     * Id under which the manager registered this engine. It is sent as c_engineId with IM load
     * requests.
     */
    private final String engineId;
    private MethodChannel routeChannel;
    private MethodChannel authChannel;
    private MethodChannel coreChannel;
    private MethodChannel imChannel;
    private MethodChannel shared_imChannel;

    EngineChannels(String engineId, FlutterEngine engine, EngineChannelsConfig config) {
        this.engineId = engineId;
        // Writes the flag into the given config, so a config reused across engines reflects the
        // last one built with it.
        config.setShared_engine(engineId.equals("shared"));
        authChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "obsatro.flutter.module/auth");
        if (config.getShared_engine()) {
            shared_imChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "obsatro.flutter.module/shared_im");
        } else {
            routeChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "obsatro.flutter.module/route");
            coreChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "obsatro.flutter.module/util");
            imChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "obsatro.flutter.module/im");

        }

        // Runs after the channels are created, because _setHandlers installs a handler only on the
        // channels that are non-null.
        _setHandlers(config);
    }

    private void _setHandlers(EngineChannelsConfig config) {
        if (shared_imChannel != null) {
            // s_n_* calls from the shared engine are relayed as n_c_* to every non-shared engine.
            // Unknown methods are answered as not implemented.
            shared_imChannel.setMethodCallHandler((call, result) -> {
                switch (call.method) {
                    case "unreadConvCountChanged":
                        // The arguments are parsed from their string form as JSON, and only the
                        // unread conversation count is passed on to the native IM store.
                        UnreadConvCountChangedData data = JSONUtil.toObject(call.arguments.toString(), UnreadConvCountChangedData.class);
                        ImStore.shared.updateImCount(data.getUnreadConvCount());
                        break;
                    case "s_n_loadChatListWithConv":
                        Map<String, Object> chatListData = (Map<String, Object>) call.arguments;
                        FlutterEngineManager.shared.n_c_loadChatListWithConv(chatListData);
                        break;
                    case "s_n_loadLocalConvs":
                        Map<String, Object> data2 = (Map<String, Object>) call.arguments;
                        FlutterEngineManager.shared.n_c_loadLocalConvs(data2);
                        break;
                    case "s_n_onMsgReceived":
                        Map<String, Object> data4 = (Map<String, Object>) call.arguments;
                        FlutterEngineManager.shared.n_c_onMsgReceived(data4);
                        break;
                    default:
                        result.notImplemented();
                        return;
                }
                // Every recognised case reaches this line and replies with no value.
                result.success(null);
            });
        }

        if (imChannel != null) {
            imChannel.setMethodCallHandler((call, result) -> {
                // Load requests go to the shared engine tagged with this engine's id, while send
                // and read are handled natively. Other methods go to imHandler, or are answered as
                // not implemented if there is none.
                if (call.method.equals("c_n_loadLocalConvs")) {
                    // Only this engine's id is sent on. The shared engine's answer arrives later
                    // through s_n_loadLocalConvs and is broadcast rather than returned, so success
                    // is sent at once.
                    FlutterEngineManager.shared.n_s_loadLocalConvs(engineId);
                    result.success(null);
                } else if (call.method.equals("c_n_loadChatListWithConv")) {
                    Map<String, Object> arg = (Map<String, Object>) call.arguments;
                    FlutterEngineManager.shared.n_s_loadChatListWithConv(engineId, arg);
                    result.success(null);
                } else if (call.method.equals("c_n_sendMsg")) {
                    ImChatBO data = JSONUtil.toObject(call.arguments.toString(), ImChatBO.class);
                    FlutterEngineManager.shared.c_n_sendMsg(data);
                    result.success(null);
                } else if (call.method.equals("c_n_readConv")) {
                    ImChatBO data = JSONUtil.toObject(call.arguments.toString(), ImChatBO.class);
                    FlutterEngineManager.shared.c_n_readConv(data);
                    result.success(null);
                } else if (config.getImHandler() != null) {
                    config.getImHandler().onMethodCall(call, result);
                } else {
                    result.notImplemented();
                }
            });
        }

        if (coreChannel != null)
            coreChannel.setMethodCallHandler((call, result) -> {
                if (config.getCoreHandler() != null) {
                    config.getCoreHandler().onMethodCall(call, result);
                } else {
                    result.notImplemented();
                }
            });

        if (routeChannel != null)
            routeChannel.setMethodCallHandler((call, result) -> {
                if (call.method.equals("___")) {
                    // "___" 不做处理
                    result.success(null);
                } else if (call.method.startsWith("route:")) {
                    // The whole method name, including the "route:" prefix, is passed as the route
                    // and opened from the current top Activity.
                    RouteUtil.route(ActivityUtil.getTopActivity(), call.method);
                    result.success(null);
                } else if (config.getRouteHandler() != null)
                    config.getRouteHandler().onMethodCall(call, result);
                else
                    result.notImplemented();
            });

        if (authChannel != null)
            authChannel.setMethodCallHandler((call, result) -> {
                if (call.method.equals("fetchAccessToken")) {
                    // Stays empty when no matching user is logged in, so Dart receives "" rather
                    // than an error.
                    String accessToken = "";
                    // In a Per app, the personal user's token is used first, otherwise the Life
                    // user's if one exists; any other app uses the company user's token.
                    if (MyAppUtil.isPerApp(Utils.getApp())) {
                        if (SecurityUtil.isPerLogin()) {
                            accessToken = SecurityUtil.getLoginUser(RoleEnum.Per).getAccessToken();
                        } else if (SecurityUtil.getLifeUser() != null) {
                            accessToken = SecurityUtil.getLoginUser(RoleEnum.Life).getAccessToken();
                        }
                    } else {
                        if (SecurityUtil.isComLogin()) {
                            accessToken = SecurityUtil.getLoginUser(RoleEnum.Com).getAccessToken();
                        }
                    }
                    result.success(accessToken);
                } else if (call.method.equals("fetchAuth")) {
                    // Returns the same AuthChangedData that onAuthChanged pushes, serialised to a
                    // JSON string.
                    result.success(JSONUtil.toJSONString(FlutterEngineManager.shared.fetchAuth()));
                } else if (config.getAuthHandler() != null) {
                    config.getAuthHandler().onMethodCall(call, result);
                } else {
                    result.notImplemented();
                }
            });
    }
}
