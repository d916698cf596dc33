/*
 * Opens the chat screen for one conversation in a Flutter engine.
 */
package cn.jx.zp.pages.im;

import cn.jx.zp.data.flutter.BaseFlutterActivity;

import java.util.Objects;
import java.util.UUID;

public class ImChatPage extends BaseFlutterActivity {
    @Override
    protected void init() {
        long convId = Long.parseLong(Objects.requireNonNull(getIntent().getStringExtra("convId")));
        // convId must be present and numeric, or parsing throws. The random UUID makes each engine
        // id unique per open.
        _engineId = "im_chat_" + convId + "_" + UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
        _route = "/im/chat?convId=" + convId;
    }
}
