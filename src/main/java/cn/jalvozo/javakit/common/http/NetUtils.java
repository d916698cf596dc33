/*
 * Builds and sends asynchronous HTTP GET and POST requests through one shared OkHttpClient. A
 * Builder collects the url, parameters and headers in insertion order. get or post resolves the
 * url through ServerSetting.url and encodes the parameters as a query string, a form body or a
 * multipart body; execute then adds the headers and enqueues the call. An unparseable url is
 * reported to onFail on the caller's thread, and every other outcome arrives on OkHttp's thread.
 */
package cn.jalvozo.javakit.common.http;

import cn.jx.core.config.ServerSetting;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP 请求（OkHttp）。url 经 {@link ServerSetting#url(String)}；回调在 OkHttp 的工作线程，不在 UI 线程。
 */
public class NetUtils {
    /**
     * One client is shared by all builders, so every call uses the same OkHttp connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Builder builder() {
        return new Builder();
    }

    public interface CallBack {
        /**
         * @param body HTTP 2xx 时的响应正文
         */
        void onSuccess(String body);

        /**
         * 网络错误、非 2xx 响应或无效的 url
         */
        void onFail(Exception e);
    }

    public static class Builder {
        private String url;
        /**
         * LinkedHashMap keeps parameters in the order added. Adding the same name again replaces
         * the value but keeps its first position.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();
        /**
         * One value per header name: a later addHeader with the same name replaces the earlier
         * value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 请求参数；值为 null 时忽略，File 值使 post 以 multipart 上传该文件
         */
        public Builder add(String name, Object value) {
            if (value != null) {
                params.put(name, value);
            }
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (value != null) {
                headers.put(name, value);
            }
            return this;
        }

        /**
         * GET，参数拼在查询串中
         */
        public void get(CallBack callBack) {
            HttpUrl httpUrl = httpUrl(callBack);
            if (httpUrl == null) {
                return;
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            // Values pass through String.valueOf, so an Integer 5 is sent as "5" and a File is
            // sent as its path string.
            for (Map.Entry<String, Object> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            // The parameters are appended after any query string already in the url.
            execute(new Request.Builder().url(urlBuilder.build()).get(), callBack);
        }

        /**
         * POST，表单编码；有 File 参数时为 multipart/form-data
         */
        public void post(CallBack callBack) {
            HttpUrl httpUrl = httpUrl(callBack);
            if (httpUrl == null) {
                return;
            }
            RequestBody body;
            // A single File value switches the whole body to multipart; otherwise every value is
            // form-encoded.
            if (params.values().stream().anyMatch(value -> value instanceof File)) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (param.getValue() instanceof File) {
                        File file = (File) param.getValue();
                        // Each file part is sent with the file's own name as its filename and a
                        // generic binary media type.
                        multipart.addFormDataPart(param.getKey(), file.getName(),
                                RequestBody.create(file, MediaType.parse("application/octet-stream")));
                    } else {
                        multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                body = multipart.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
                body = form.build();
            }
            execute(new Request.Builder().url(httpUrl).post(body), callBack);
        }

        private HttpUrl httpUrl(CallBack callBack) {
            // A null url, or one HttpUrl.parse rejects (for example without an http or https
            // scheme), gives null. ServerSetting.url may first replace the scheme and host with a
            // configured server.
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(ServerSetting.url(url));
            if (httpUrl == null) {
                // Runs synchronously on the caller's thread, unlike the callbacks from execute.
                callBack.onFail(new IllegalArgumentException("invalid url: " + url));
            }
            return httpUrl;
        }

        private void execute(Request.Builder request, CallBack callBack) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            CLIENT.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.onFail(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // try-with-resources closes the response and its body on every path, including
                    // the early returns.
                    try (Response r = response) {
                        // isSuccessful holds only for codes 200 to 299, so a 404 reaches onFail as
                        // "HTTP 404" and its body is never read.
                        if (!r.isSuccessful()) {
                            callBack.onFail(new IOException("HTTP " + r.code()));
                            return;
                        }
                        String body;
                        try {
                            // string() reads the whole body into memory; a read error goes to
                            // onFail instead of onSuccess.
                            body = r.body().string();
                        } catch (IOException e) {
                            callBack.onFail(e);
                            return;
                        }
                        callBack.onSuccess(body);
                    }
                }
            });
        }
    }
}
