/*
 * Lazily creates one shared WeChat IWXAPI for the app, registered under WXConfig.APP_ID, and hands
 * it to callers that check whether WeChat is installed or send a login authorization request. The
 * first getWXAPIInstance call, made directly or through isWXAppInstalled or sendReq, builds the
 * instance from the application context. That call also registers a broadcast receiver that
 * registers the app again whenever WeChat broadcasts its refresh action. Later calls reuse the
 * static field.
 */
package cn.jx.core.wechat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jx.core.config.WXConfig;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAPIUtil {
    /**
     * Null until the first getWXAPIInstance call; regToWx fills it, and the refresh receiver reads
     * it.
     */
    private static IWXAPI api;
    /**
     * 把当前应用注册到微信平台
     */
    private static void regToWx() {
        final String APP_ID = WXConfig.APP_ID;
        Context context = Utils.getApp();
        //通过WXAPIFactory获取IWXAPI实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        //把APP_ID注册到微信
        api.registerApp(APP_ID);
        //监听微信的刷新广播，收到后重新注册
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static IWXAPI getWXAPIInstance() {
        if (api == null) {
            regToWx();
        }
        return api;
    }

    public static boolean isWXAppInstalled() {
        IWXAPI api = getWXAPIInstance();
        return api.isWXAppInstalled();
    }

    /**
     * This goes through getWXAPIInstance, so the instance is created here if it does not exist yet.
     */
    public static boolean sendReq(String scope,String state) {
        final SendAuth.Req req = new SendAuth.Req();

        req.scope = scope;
        req.state = state;
        return getWXAPIInstance().sendReq(req);
    }

    public static void init() {
    }
}
