/*
 * Posts a resume list form as JSON to a fixed remote endpoint. It hands back either the parsed
 * ResumeListVO or the failure message through a FullListResult callback. The singleton, reached
 * through getInstance, keeps no per-request state.
 */
package cn.jx.zp.data.per.dao;

import cn.jx.core.util.ThreadUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.per.form.ResumeList_Form;
import cn.jx.zp.data.per.vo.ResumeListVO;

import com.alibaba.fastjson.JSONObject;

public class ResumeDao {

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the single
     * instance is created lazily.
     */
    private static class SingleTonHolder {
        private static final ResumeDao mInstance = new ResumeDao();
    }

    private ResumeDao() {}

    public static ResumeDao getInstance() {
        return SingleTonHolder.mInstance;
    }

    public interface FullListResult {
        void success(ResumeListVO resumeList);
        void error(String err);
    }

    public void full_list(ResumeList_Form form, FullListResult result) {
        HttpUtil.with("https://jobs.example/zp2/api/resume/full/list")
                .add(form)
                .postJson(new HttpUtil.Callback2() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Both outcomes are posted to the UI thread, so callers can update
                                // UI state inside success and error.
                                ThreadUtil.runOnUiThread(() -> {
                                    result.success(response.toJavaObject(ResumeListVO.class));
                                });
                            }

                            @Override
                            public void onFail(String msg) {
                                ThreadUtil.runOnUiThread(() -> {
                                    result.error(msg);
                                });
                            }
                        }
                );
    }
}
