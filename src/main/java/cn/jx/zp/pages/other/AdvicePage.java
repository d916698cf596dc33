/*
 * Opens the feedback route in its own Flutter engine and answers camera requests from that page
 * through a core channel handler.
 */
package cn.jx.zp.pages.other;

import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.flutter.BaseFlutterActivity;
import cn.jx.zp.data.flutter.EngineChannelsConfig;

import io.flutter.plugin.common.MethodChannel;

import java.util.UUID;

public class AdvicePage extends BaseFlutterActivity {
    @Override
    protected void init() {
        _engineId = "other_advice_" + UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
        _route = "/other/advice";

        _config = new EngineChannelsConfig();
        // Only c_n_pickCamera is handled; any other method is answered as not implemented.
        _config.setCoreHandler((call, result) -> {
            if (call.method.equals("c_n_pickCamera")) c_n_pickCamera(result);
            else result.notImplemented();
        });
    }

    private void c_n_pickCamera(MethodChannel.Result result) {
        // The text tells the user why the camera is used. The captured result is passed back to
        // the Flutter caller unchanged.
        TakePhotoUtil.with(this, "用于为您上传图片。").openCamera(r -> result.success(r));
    }
}
