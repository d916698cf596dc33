/*
 * Hosts the conversation-list route in a Flutter fragment under a freshly randomised engine id.
 */
package cn.jx.zp.pages.im;

import cn.jx.zp.data.flutter.BaseFlutterFragment;

import java.util.UUID;

public class ImConvPage extends BaseFlutterFragment {
    @Override
    protected void init() {
        _engineId = "im_conv_" + UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
        _route = "/im/conv";
    }
}
