/*
 * Hook run before a request, answering through the callback with headers or a failure.
 */
package cn.jx.core.util.http;

public interface HttpInterceptor {
    void preHandle(String url, HttpInterceptorCallback callback);
}
