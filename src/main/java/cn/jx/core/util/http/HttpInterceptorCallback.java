/*
 * then supplies extra request headers, or null for none; fail ends the request without sending it.
 */
package cn.jx.core.util.http;

import java.util.Map;

public interface HttpInterceptorCallback {
    void then(Map<String, String> headers);

    void fail(String msg);
}
