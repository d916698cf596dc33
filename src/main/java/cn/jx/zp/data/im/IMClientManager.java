package cn.jx.zp.data.im;

import cn.jx.core.util.Utils;
import cn.jx.zp.data.im.conf.IMConfig;
import cn.jx.zp.data.im.event.ChatBaseEventImpl;
import cn.jx.zp.data.im.event.ChatMessageEventImpl;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.conf.ConfigEntity;

/**
 * Starts the MobileIMSDK client once per login: points it at the IM server of IMConfig and
 * registers the app's event listeners. resetInitFlag (after a logout) makes the next login start
 * it again.
 */
public class IMClientManager {

    private static IMClientManager instance;

    private boolean init = false;

    private final ChatBaseEventImpl baseEventListener = new ChatBaseEventImpl();
    private final ChatMessageEventImpl transDataListener = new ChatMessageEventImpl();

    public static synchronized IMClientManager getInstance() {
        if (instance == null) {
            instance = new IMClientManager();
        }
        return instance;
    }

    private IMClientManager() {}

    public synchronized void initMobileIMSDK() {
        if (init || !IMConfig.enabled) {
            return;
        }
        ConfigEntity.serverIP = IMConfig.SERVER_IP;
        ConfigEntity.serverPort = IMConfig.SERVER_PORT;
        ClientCoreSDK.getInstance().init(Utils.getApp());
        ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
        ClientCoreSDK.getInstance().setChatMessageEvent(transDataListener);
        init = true;
    }

    public synchronized void resetInitFlag() {
        init = false;
    }

    public ChatBaseEventImpl getChatBaseListener() {
        return baseEventListener;
    }
}
