/*
 * Wraps the common NetUtils builder behind a callback whose failure method takes no argument. Each
 * Builder forwards url, add and addHeader to one inner builder, and get or post converts the
 * callback with adapt. Requests, threading and url rewriting therefore behave exactly as in the
 * wrapped class.
 */
package cn.jalvozo.javakit.utils;

/**
 * HTTP 请求，同 {@link cn.jalvozo.javakit.common.http.NetUtils}，但失败回调不带异常。
 * 回调不在 UI 线程。
 */
public class NetUtils {

    public static Builder builder() {
        return new Builder();
    }

    public interface CallBack {
        void onSuccess(String body);

        void onFail();
    }

    public static class Builder {
        /**
         * Every setter forwards to this one instance, so parameters and headers build up on it
         * across calls.
         */
        private final cn.jalvozo.javakit.common.http.NetUtils.Builder builder =
                cn.jalvozo.javakit.common.http.NetUtils.builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        /**
         * 值为 null 时忽略，File 值使 post 以 multipart 上传该文件
         */
        public Builder add(String name, Object value) {
            builder.add(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public void get(CallBack callBack) {
            builder.get(adapt(callBack));
        }

        public void post(CallBack callBack) {
            builder.post(adapt(callBack));
        }

        /**
         * The exception passed to onFail is dropped, so a caller cannot tell an invalid url, a
         * network error and a non-2xx status apart.
         */
        private static cn.jalvozo.javakit.common.http.NetUtils.CallBack adapt(CallBack callBack) {
            return new cn.jalvozo.javakit.common.http.NetUtils.CallBack() {
                @Override
                public void onSuccess(String body) {
                    callBack.onSuccess(body);
                }

                @Override
                public void onFail(Exception e) {
                    callBack.onFail();
                }
            };
        }
    }
}
