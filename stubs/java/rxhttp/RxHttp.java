// Stand-in for RxHttp (com.github.liujingxing.rxhttp), whose classes its annotation processor would
// generate: a request with headers and parameters, sent through OkHttp on an RxJava 2 io thread to
// the URL of cn.jx.core.config.ServerSetting.url(...), answered as an Observable.
package rxhttp;

import cn.jx.core.config.ServerSetting;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class RxHttp<R extends RxHttp<R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Function<RxHttp<?>, RxHttp<?>> onParamAssembly;

    protected final String url;
    private final String method;
    private final Map<String, String> headers = new LinkedHashMap<>();

    RxHttp(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** GET with the parameters in the query. */
    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    /** POST of a form (multipart when it has files). */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    /** POST of a JSON object. */
    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(url);
    }

    /** Applied to every request just before it is sent. */
    public static void setOnParamAssembly(Function<RxHttp<?>, RxHttp<?>> assembly) {
        onParamAssembly = assembly;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addAllHeader(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    /** The URL with its query, before the server setting. */
    String fullUrl() {
        return url;
    }

    /** null for GET. */
    abstract RequestBody body();

    private Request request() throws Exception {
        if (onParamAssembly != null) {
            onParamAssembly.apply(this);
        }
        Request.Builder builder = new Request.Builder().url(ServerSetting.url(fullUrl()));
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey() != null && h.getValue() != null) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        return builder.method(method, body()).build();
    }

    /** The response body as text; an HTTP error status is an error. */
    public Observable<String> asString() {
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(request()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                ResponseBody body = response.body();
                return body == null ? "" : body.string();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Saves the response body at path and gives path. */
    public Observable<String> asDownload(String path) {
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(request()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                File file = new File(path);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                return path;
            }
        }).subscribeOn(Schedulers.io());
    }
}
