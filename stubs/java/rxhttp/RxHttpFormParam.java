// Stand-in for RxHttp's generated RxHttpFormParam (com.github.liujingxing.rxhttp): a form POST,
// multipart when it carries files.
package rxhttp;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        super(url, "POST");
    }

    public RxHttpFormParam addAll(Map<String, ?> params) {
        this.params.putAll(params);
        return this;
    }

    public RxHttpFormParam addFiles(Map<String, File> files) {
        this.files.putAll(files);
        return this;
    }

    @Override
    RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                if (p.getValue() != null) {
                    form.add(p.getKey(), String.valueOf(p.getValue()));
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> p : params.entrySet()) {
            if (p.getValue() != null) {
                multipart.addFormDataPart(p.getKey(), String.valueOf(p.getValue()));
            }
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(f.getValue().getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(f.getKey(), f.getValue().getName(), RequestBody.create(f.getValue(), mediaType));
        }
        return multipart.build();
    }
}
