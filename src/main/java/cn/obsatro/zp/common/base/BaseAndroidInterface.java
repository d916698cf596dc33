/*
 * Base for objects exposed to page JavaScript: it holds a context, an AgentWeb that
 * BaseWebViewActivity.setInterfaceObj assigns, and a Handler for posting work to the main thread.
 */
package cn.obsatro.zp.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

public abstract class BaseAndroidInterface {

    protected Context context;
    protected AgentWeb agent;
    protected Handler deliver = new Handler(Looper.getMainLooper());

    public BaseAndroidInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void noop(){}
}
