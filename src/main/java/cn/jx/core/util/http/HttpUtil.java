/*
 * Wraps RxHttp in a builder for GET, form, JSON, multipart and download requests. with resolves
 * the URL against a process-wide base, the builder collects headers, parameters, a body object and
 * files, and a terminal method sends the request. When the builder allows it and a global
 * interceptor is set, the interceptor runs first and its headers are added before the private
 * method subscribes; otherwise the request goes out directly. Callback receives the raw body,
 * while Callback2 unpacks a code, data and msg envelope.
 */
package cn.jx.core.util.http;

import cn.jx.core.util.StrUtil;
import cn.jx.core.util.ThreadUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;
import rxhttp.RxHttpJsonParam;
import rxhttp.RxHttpNoBodyParam;

public class HttpUtil extends NoopHttp {

    /**
     * with reads this at call time, so init must come before building relative requests. Until
     * init runs, a relative path is used unchanged.
     */
    private static String BASE_URL = "";

    /**
     * Shared by every builder and read when a terminal method runs, so it must be set before
     * sending. Null means requests skip the interceptor step.
     */
    private static HttpInterceptor mInteceptor; // 全局拦截器

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static void init(String baseUrl) {
        BASE_URL = baseUrl;
    }

    public static void setInterceptor(HttpInterceptor interceptor) {
        HttpUtil.mInteceptor = interceptor;
    }

    /**
     * startsWith is case-sensitive and also matches https. Any other path is appended with no
     * separator, so either the base or the path must supply the slash, or the two run together.
     */
    public static Builder with(String url) {
        if (url.startsWith("http")) {
            return new Builder(url);
        }
        return new Builder(BASE_URL + url);
    }

    /**
     * Only delegates to the base no-op hook.
     */
    @Override
    protected void noop() {
        super.noop();
    }

    /**
     * Delivers raw-string results. onFail carries no reason, so the error or interceptor message
     * is dropped.
     */
    public interface Callback {
        void onSuccess(String data);
        void onFail();
    }

    /**
     * Delivers envelope results: data is the response's data object when code is 200; otherwise
     * msg, or a fixed failure text, is passed on.
     */
    public interface Callback2 {
        void onSuccess(JSONObject data);
        void onFail(String msg);
    }

    public static class Builder {

        private String url;
        private Object mParamObj;
        /**
         * Each map is a HashMap, so adding the same key again replaces the earlier value.
         */
        private Map<String, String> mHeaders = new HashMap<>();
        private Map<String, Object> mParams = new HashMap<>();
        private Map<String, File> mFiles = new HashMap<>();

        private boolean resultOnMainThread = true;  // 功能发送方式，默认在主线程中发送回调

        private boolean mInterceptorEnabled = true;  // 该请求是否启用全局拦截器的配置

        /**
         * The url is kept as given; only with prefixes BASE_URL.
         */
        public Builder(String url) {
            this.url = url;
        }

        /**
         * 设置设置本次交互是否启用全局拦截器
         */
        public Builder enableInterceptor(boolean value) {
            this.mInterceptorEnabled = value;
            return this;
        }

        /**
         * 设置功能返回时是否在主线程中回调
         * @param value 是/否
         */
        public Builder resultOnMainThread(boolean value) {
            this.resultOnMainThread = value;
            return this;
        }

        /**
         * A later object replaces an earlier one, and null leaves the current one in place. Only
         * postJson reads it, and when it is set it is sent instead of the key-value parameters.
         */
        public Builder add(Object params) {
            if (params != null) {
                this.mParamObj = params;
            }
            return this;
        }

        /**
         * Null values are skipped. The pairs become query parameters for get, form fields for
         * postForm and upload, and JSON fields for postJson when no object was added.
         */
        public Builder add(String key, Object value) {
            if (value != null) {
                mParams.put(key, value);
            }
            return this;
        }

        public Builder addHeader(String key, String value) {
            // Values that StrUtil.isNotEmpty rejects are skipped rather than sent as headers.
            if (StrUtil.isNotEmpty(value)) {
                mHeaders.put(key, value);
            }
            return this;
        }

        /**
         * Only the upload methods read these files.
         */
        public Builder addFile(String key, File file) {
            if (file != null) {
                mFiles.put(key, file);
            }
            return this;
        }

        /**
         * params holds the interceptor's headers despite its name, and null means none. They are
         * added after the builder's own headers.
         */
        private void __get(Map<String, String> params, Callback callback) {
            RxHttpNoBodyParam request = RxHttp.get(url).addAllHeader(mHeaders).addAll(mParams);
            if (params != null) {
                request.addAllHeader(params);
            }
            // No thread switch happens here, so callbacks run on whatever thread RxHttp delivers
            // on, and resultOnMainThread is not read.
            request.asString().subscribe(res -> callback.onSuccess(res), err -> callback.onFail());
        }

        public void get(Callback callback) {
            // The request is built only once the interceptor calls then, and whether that happens
            // at once is up to the interceptor. The failure message is dropped because
            // Callback.onFail takes none.
            if (mInterceptorEnabled && mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> params) {
                        __get(params, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail();
                    }
                });
            } else {
                __get(null, callback);
            }
        }

        private void __postForm(Map<String, String> params, Callback callback) {
            // Same as __get, but the parameters travel as a form body.
            RxHttpFormParam request = RxHttp.postForm(url).addAllHeader(mHeaders).addAll(mParams);
            if (params != null) {
                request.addAllHeader(params);
            }
            request.asString().subscribe(res -> callback.onSuccess(res), err -> callback.onFail());
        }

        /**
         * Follows the same interceptor flow as get.
         */
        public void postForm(Callback callback) {
            if (mInterceptorEnabled && mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> params) {
                        __postForm(params, callback);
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

        private void __postJson(Map<String, String> params, Callback callback) {
            // The builder's headers come first. The body is either the serialized object or the
            // key-value map, never both.
            RxHttpJsonParam request = RxHttp.postJson(url).addAllHeader(mHeaders);
            if (mParamObj != null) {
                // fastjson serializes the object, and the resulting JSON string is handed to
                // RxHttp, which adds it to the body as fields.
                request.addAll(JSON.toJSONString(mParamObj));
            } else {
                request.addAll(mParams);
            }
            if (params != null) {
                request.addAllHeader(params);
            }
            // As on the other Callback paths, the error is dropped and callbacks run on RxHttp's
            // delivery thread.
            request.asString().subscribe(res -> callback.onSuccess(res), err -> callback.onFail());
        }

        public void postJson(Callback callback) {
            if (mInterceptorEnabled && mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> params) {
                        __postJson(params, callback);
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

        private void __postJson(Map<String, String> params, Callback2 callback) {
            RxHttpJsonParam request = RxHttp.postJson(url).addAllHeader(mHeaders);
            if (mParamObj != null) {
                request.addAll(JSON.toJSONString(mParamObj));
            } else {
                request.addAll(mParams);
            }
            if (params != null) {
                request.addAllHeader(params);
            }
            request.asString().subscribe(res -> {
                // The body is parsed as an envelope before any thread switch. getIntValue reads a
                // missing code as 0, so only an explicit 200 reaches onSuccess. For example,
                // {"code":200,"data":{...}} gives onSuccess(data), and {"code":500,"msg":"busy"}
                // gives onFail("busy").
                JSONObject json = JSONObject.parseObject(res);
                // When the flag is set, the result is posted to the UI thread; otherwise the
                // callback runs on the thread that delivered the response.
                if (resultOnMainThread) {
                    ThreadUtil.runOnUiThread(() -> {
                        if (json.getIntValue("code") == 200) {
                            callback.onSuccess(json.getJSONObject("data"));
                        } else {
                            callback.onFail(json.getString("msg"));
                        }
                    });
                } else {
                    if (json.getIntValue("code") == 200) {
                        callback.onSuccess(json.getJSONObject("data"));
                    } else {
                        callback.onFail(json.getString("msg"));
                    }
                }
            }, err -> {
                // A transport error reports the fixed text "请求失败" and follows the same thread
                // choice.
                if (resultOnMainThread) {
                    ThreadUtil.runOnUiThread(() -> callback.onFail("请求失败"));
                } else {
                    callback.onFail("请求失败");
                }
            });
        }

        /**
         * Same interceptor flow as the other terminals, feeding the envelope-parsing __postJson.
         */
        public void postJson(Callback2 callback) {
            if (mInterceptorEnabled && mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> params) {
                        __postJson(params, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        // Callback2 variants pass the interceptor's message through, on the main
                        // thread like their other answers when resultOnMainThread is set.
                        if (resultOnMainThread) {
                            ThreadUtil.runOnUiThread(() -> callback.onFail(msg));
                        } else {
                            callback.onFail(msg);
                        }
                    }
                });
            } else {
                __postJson(null, callback);
            }
        }

        private void __upload(Map<String, String> params, Callback callback) {
            // Files join the form parameters and headers in one form request.
            RxHttpFormParam request = RxHttp.postForm(url)
                    .addAllHeader(mHeaders)
                    .addAll(mParams)
                    .addFiles(mFiles);
            if (params != null) {
                request.addAllHeader(params);
            }
            request.asString().subscribe(res -> callback.onSuccess(res), err -> callback.onFail());
        }

        public void upload(Callback callback) {
            if (mInterceptorEnabled && mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> params) {
                        __upload(params, callback);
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

        private void __upload(Map<String, String> params, Callback2 callback) {
            RxHttpFormParam request = RxHttp.postForm(url)
                    .addAllHeader(mHeaders)
                    .addAll(mParams)
                    .addFiles(mFiles);
            if (params != null) {
                request.addAllHeader(params);
            }
            // Envelope handling matches the Callback2 postJson path: code 200 yields data, and
            // anything else yields msg.
            request.asString().subscribe(res -> {
                JSONObject json = JSONObject.parseObject(res);
                // This variant always posts its result to the UI thread; resultOnMainThread is not
                // read here.
                ThreadUtil.runOnUiThread(() -> {
                    if (json.getIntValue("code") == 200) {
                        callback.onSuccess(json.getJSONObject("data"));
                    } else {
                        callback.onFail(json.getString("msg"));
                    }
                });
            }, err -> {
                ThreadUtil.runOnUiThread(() -> callback.onFail("请求失败"));
            });
        }

        public void upload(Callback2 callback) {
            if (mInterceptorEnabled && mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> params) {
                        __upload(params, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        // The interceptor's message is passed on directly, on whatever thread the
                        // interceptor calls fail.
                        callback.onFail(msg);
                    }
                });
            } else {
                __upload(null, callback);
            }
        }

        private void __download(Map<String, String> params, String savePath, Callback callback) {
            // Only headers are applied; parameters and files added to the builder are not sent.
            RxHttpNoBodyParam request = RxHttp.get(url).addAllHeader(mHeaders);
            if (params != null) {
                request.addAllHeader(params);
            }
            // On success the callback receives the String that asDownload emits.
            request.asDownload(savePath)
                    .subscribe(res -> callback.onSuccess(res), err -> callback.onFail());
        }

        /**
         * savePath is passed unchanged to RxHttp's asDownload.
         */
        public void download(String savePath, Callback callback) {
            if (mInterceptorEnabled && mInteceptor != null) {
                mInteceptor.preHandle(url, new HttpInterceptorCallback() {
                    @Override
                    public void then(Map<String, String> params) {
                        __download(params, savePath, callback);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onFail();
                    }
                });
            } else {
                __download(null, savePath, callback);
            }
        }
    }
}
