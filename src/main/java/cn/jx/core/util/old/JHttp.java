/*
 * Wraps RxHttp in a fluent request builder. A Builder collects a URL, key-value params, an
 * optional object for a JSON body and files, and then get, postForm, postJson, upload or download
 * sends the request. The result comes back through Callback as a response string or as a failure
 * with no details. All builders share two static values: the base URL set by init, which must run
 * before builders are created for it to apply, and an optional interceptor. When an interceptor is
 * set, each send first asks it for headers and only then issues the request; if it fails, the
 * request is skipped and onFail is called.
 */
package cn.jx.core.util.old;

import cn.jx.core.util.http.HttpInterceptor;
import cn.jx.core.util.http.HttpInterceptorCallback;
import cn.jx.core.util.http.HttpUtil;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;
import rxhttp.RxHttpJsonParam;
import rxhttp.RxHttpNoBodyParam;

public class JHttp {
    /**
     * Prefix for relative URLs, read once in the Builder constructor; it stays empty until init
     * runs, so relative URLs built before that are left as given.
     */
    private static String BASE_URL = "";
    /**
     * Shared by every Builder; while it is null, requests go out with no extra headers and no
     * pre-check.
     */
    private static HttpInterceptor mInteceptor;

    public static void init(String baseUrl) {
        BASE_URL = baseUrl;
        //超全局参数
        RxHttp.setOnParamAssembly(
                p -> {
                    // The assembly hook runs for each request RxHttp assembles, so this header is
                    // added to form posts and downloads too, not only to JSON requests.
                    p.addHeader("content-type", "application/json");
                    // The hook must hand back the param to use, so p is returned after the header
                    // is added.
                    return p;
                });
    }

    public static void setInterceptor(HttpInterceptor interceptor) {
        // Replaces any earlier interceptor; passing null turns interception off for later sends.
        mInteceptor = interceptor;
    }

    @Deprecated
    public static Builder builder(String url) {
        // Passes the URL unchanged, so only the BASE_URL rule in the constructor applies.
        return new Builder(url);
    }

    public static Builder with(String url) {
        // Puts HttpUtil's base URL before the path; the constructor keeps the result if it starts
        // with "http" and otherwise also prefixes BASE_URL.
        return new Builder(HttpUtil.getBaseUrl() + url);
    }

    public static class Builder {
        private String url;
        /**
         * Sent as query parameters by get, as form fields by postForm and upload, and as JSON
         * fields by postJson only when no object was added; download does not send them.
         */
        private Map<String, Object> params = new HashMap<>();
        /**
         * Only upload sends these, each under its key as the form field name.
         */
        private Map<String, File> files = new HashMap<>();
        /**
         * When set, postJson serialises this with fastjson and sends it in place of params.
         */
        private Object paramObj;

        public Builder(String url) {
            // Any URL starting with "http" is treated as absolute; for example "user/info" becomes
            // BASE_URL followed by "user/info".
            this.url = url.startsWith("http") ? url : BASE_URL + url;
        }

        public Builder add(String key, Object val) {
            // Null values are dropped, and a repeated key overwrites the earlier value.
            if (val != null)
                params.put(key, val);
            return this;
        }

        public Builder addParams(Map<String, Object> vals) {
            if (vals != null)
                params.putAll(vals);
            return this;
        }

        public Builder add(Object params) {
            // A later non-null object replaces the earlier one; null keeps the current one.
            if (params != null)
                this.paramObj = params;
            return this;
        }

        public Builder addFile(String name, File f) {
            if (f != null)
                files.put(name, f);
            return this;
        }

        public void get(Callback callback) {
            if (mInteceptor != null) {
                // The interceptor gets the final URL and may answer later; the request is sent
                // only from then, and fail turns into onFail with its message discarded.
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> headers) {
                        __get(headers, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail();
                    }
                });
            } else {
                // Null headers tell __get to add none.
                __get(null, callback);
            }
        }

        public void postForm(Callback callback) {
            if (mInteceptor != null) {
                // Same interceptor flow as get, ending in a form post.
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> headers) {
                        __postForm(headers, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail();
                    }
                });
            } else {
                __postForm(null, callback);
            }
        }

        public void postJson(Callback callback) {
            if (mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> headers) {
                        __postJson(headers, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail();
                    }
                });
            } else {
                __postJson(null, callback);
            }
        }

        public void upload(Callback callback) {
            if (mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> headers) {
                        __upload(headers, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail();
                    }
                });
            } else {
                __upload(null, callback);
            }
        }

        public void download(String path, Callback callback) {
            if (mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> headers) {
                        __download(headers, path, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail();
                    }
                });
            } else {
                __download(null, path, callback);
            }
        }

        private void __get(Map<String, String> headers, Callback callback) {
            // params become query parameters on the GET URL.
            RxHttpNoBodyParam ret = RxHttp.get(url)
                    .addAll(params);
            if (headers != null)
                ret.addAllHeader(headers);
            // On error the stack trace is printed as well as onFail being called, which the other
            // send paths do not do.
            ret.asString()
                    .subscribe(s -> {
                        callback.onSuccess(s);
                    }, e -> {
                        callback.onFail();
                        e.printStackTrace();
                    });
        }

        private void __postForm(Map<String, String> headers, Callback callback) {
            RxHttpFormParam ret = RxHttp.postForm(url)
                    .addAll(params);
            if (headers != null)
                ret.addAllHeader(headers);
            ret.asString()
                    .subscribe(s -> {
                        callback.onSuccess(s);
                    }, e -> {
                        callback.onFail();
                    });
        }

        private void __postJson(Map<String, String> headers, Callback callback) {
            RxHttpJsonParam ret = RxHttp.postJson(url);
            // The object takes priority: when it is set, params are not sent at all.
            if (paramObj != null) {
                // The object is turned into a JSON string, and its fields become the request body.
                ret.addAll(JSON.toJSONString(paramObj));
            } else {
                ret.addAll(params);
            }
            if (headers != null)
                ret.addAllHeader(headers);
            ret.asString()
                    .subscribe(s -> {
                        callback.onSuccess(s);
                    }, e -> {
                        callback.onFail();
                    });
        }

        private void __upload(Map<String, String> headers, Callback callback) {
            // A form post with params as fields and each entry of files as a file part under its
            // key.
            RxHttpFormParam ret = RxHttp.postForm(url)
                    .addAll(params)
                    .addFiles(files);
            if (headers != null)
                ret.addAllHeader(headers);
            ret.asString()
                    .subscribe(s -> {
                        callback.onSuccess(s);
                    }, e -> {
                        callback.onFail();
                    });
        }

        private void __download(Map<String, String> headers, String path, Callback callback) {
            // Only headers go out here; params, paramObj and files are not sent.
            RxHttpNoBodyParam ret = RxHttp.get(url);
            if (headers != null)
                ret.addAllHeader(headers);
            // Saves the response to path; onSuccess receives the value asDownload emits instead of
            // a response body.
            ret.asDownload(path)
                    .subscribe(s -> {
                        callback.onSuccess(s);
                    }, e -> {
                        callback.onFail();
                    });
        }
    }

    /**
     * Listener used by every send method; onFail carries no error, so a caller cannot tell an
     * interceptor failure from a request failure.
     */
    public interface Callback {
        void onSuccess(String s);

        void onFail();
    }
}
