/*
 * Gives each Flutter screen Activity an engine built by FlutterEngineManager and unregisters that
 * engine when the Activity is destroyed. provideFlutterEngine first runs the subclass's init(),
 * which must set _route and may set _engineId and _config. It fills in any missing id or config,
 * then builds a route that carries both the path and the engine id to Dart. onDestroy drops the
 * channels registered under the same id.
 */
package cn.jx.zp.data.flutter;

import android.content.Context;

import cn.jx.core.util.LogUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.UUID;

public abstract class BaseFlutterActivity extends FlutterActivity {
    protected String _route;
    protected String _engineId;
    protected EngineChannelsConfig _config;

    /**
     * 先调用{@link #init()}, 再创建FlutterEngine, 创建失败时使用父类提供的FlutterEngine
     *
     * @param context The context from the {@link android.app.Activity} that owns the {@link
     *                FlutterEngine}.
     */
    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        init();
        if (_engineId == null) {
            // A random UUID with its hyphens removed gives a 32-character hex id.
            _engineId = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
        }
        if (_config == null) {
            _config = new EngineChannelsConfig();
        }
        // For _route "home" and id "3f2a…", this gives "/?path=home&engineId=3f2a…". A null _route
        // becomes the text "null".
        String route = "/?path=" + _route + "&engineId=" + _engineId;
        LogUtil.getInstance().i("route={}", route);
        try {
            return FlutterEngineManager.shared.createEngine(_engineId, route, _config);
        } catch (Exception e) {
            return super.provideFlutterEngine(context);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.getInstance().debugPrint("flutter engine {} onDestroy...", _engineId);
        FlutterEngineManager.shared.destroyEngine(_engineId);
        super.onDestroy();
    }


    /**
     * 初始化{@link #_route}, 以及可选的{@link #_engineId}和{@link #_config}, 在{@link #provideFlutterEngine(Context)}中调用
     */
    protected abstract void init();
}
