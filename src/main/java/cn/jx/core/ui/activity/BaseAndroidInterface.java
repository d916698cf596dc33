/*
 * Base for Java objects exposed to page JavaScript; BaseWebViewActivity.setInterfaceObj sets agent
 * and then registers the object under the name "android".
 */
package cn.jx.core.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * 注入到网页中供js调用的接口基类
 */
public abstract class BaseAndroidInterface {
    protected Context context;
    /**
     * Posts to the main thread, because JavascriptInterface methods are called off the UI thread.
     */
    protected Handler deliver = new Handler(Looper.getMainLooper());
    // 注入的AgentWeb
    public AgentWeb agent;

    public BaseAndroidInterface(Context context) {
        this.context = context;
    }

    // 占位用
    @JavascriptInterface
    public void noop() {
    }
}
