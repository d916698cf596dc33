// Stand-in for RxHttp's generated RxHttpJsonParam (com.github.liujingxing.rxhttp): a POST whose
// body is one JSON object holding all the parameters.
package rxhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RxHttpJsonParam extends RxHttp<RxHttpJsonParam> {
    private final JSONObject json = new JSONObject(true);

    RxHttpJsonParam(String url) {
        super(url, "POST");
    }

    public RxHttpJsonParam addAll(Map<String, ?> params) {
        json.putAll(params);
        return this;
    }

    /** The members of a JSON object text. */
    public RxHttpJsonParam addAll(String jsonObject) {
        JSONObject parsed = JSON.parseObject(jsonObject);
        if (parsed != null) {
            json.putAll(parsed);
        }
        return this;
    }

    @Override
    RequestBody body() {
        return RequestBody.create(JSON.toJSONString(json), MediaType.get("application/json; charset=utf-8"));
    }
}
