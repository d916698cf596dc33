// Stand-in for RxHttp's generated RxHttpNoBodyParam (com.github.liujingxing.rxhttp): a GET whose
// parameters go into the query.
package rxhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttpNoBodyParam(String url) {
        super(url, "GET");
    }

    public RxHttpNoBodyParam addAll(Map<String, ?> params) {
        this.params.putAll(params);
        return this;
    }

    @Override
    String fullUrl() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (p.getValue() != null) {
                builder.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
            }
        }
        return builder.build().toString();
    }

    @Override
    RequestBody body() {
        return null;
    }
}
