/*
 * Fragment counterpart of BaseFlutterActivity, with the same order of steps. init() sets _route
 * and optionally _engineId and _config. provideFlutterEngine defaults any missing id and config,
 * then asks FlutterEngineManager for an engine under that id, with the route
 * "/?path=<route>&engineId=<id>". onDestroy removes the channels registered under that id.
 */
package cn.jx.zp.data.flutter;

import android.content.Context;

import cn.jx.core.util.LogUtil;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.UUID;

public abstract class BaseFlutterFragment extends FlutterFragment {
    protected String _route;
    protected String _engineId;
    protected EngineChannelsConfig _config;

    /**
     * 先调用{@link #init()}, 再创建FlutterEngine, 创建失败时使用父类提供的FlutterEngine
     *
     * @param context The context from the {@link Context} that owns the {@link
     *                FlutterEngine}.
     */
    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        init();
        if (_engineId == null) {
            _engineId = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
        }
        if (_config == null) {
            _config = new EngineChannelsConfig();
        }
        String route = "/?path=" + _route + "&engineId=" + _engineId;
        LogUtil.getInstance().i("route={}", route);
        try {
            return FlutterEngineManager.shared.createEngine(_engineId, route, _config);
        } catch (Exception e) {
            // Any failure here, including an uninitialised manager group, falls back to the engine
            // FlutterFragment provides itself. No channels are registered for that engine.
            return super.provideFlutterEngine(context);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.getInstance().debugPrint("flutter engine {} onDestroy...", _engineId);
        FlutterEngineManager.shared.destroyEngine(_engineId);
        super.onDestroy();
    }

    /**
     * 初始化{@link #_route}, 以及可选的{@link #_engineId}和{@link #_config}, 在{@link #provideFlutterEngine(Context)}中调用
     */
    protected abstract void init();
}
