/*
 * Posts the home-feed form as JSON through HttpUtil to the index endpoint, then hands the result
 * to an IndexResult on the UI thread. On success, the JSON data is converted to an IndexVO; on
 * failure, the message is passed on. The enum's one constant is the shared instance.
 */
package cn.jx.zp.data.main.dao;

import cn.jx.core.util.ThreadUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.main.form.IndexForm;
import cn.jx.zp.data.main.vo.IndexVO;

import com.alibaba.fastjson.JSONObject;

/**
 * The home feed: one request returns the sections the IndexForm asks for.
 */
public enum MainDao {
    INSTANCE;

    public interface IndexResult {
        void success(IndexVO vo);
        void error(String msg);
    }

    public void index(IndexForm form, IndexResult result) {
        HttpUtil.with("https://www.jobsite.example/zp2/api/main/index")
                .add(form)
                .postJson(new HttpUtil.Callback2() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        ThreadUtil.runOnUiThread(() -> result.success(data.toJavaObject(IndexVO.class)));
                    }

                    @Override
                    public void onFail(String msg) {
                        ThreadUtil.runOnUiThread(() -> result.error(msg));
                    }
                });
    }
}
