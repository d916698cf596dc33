/*
 * Company data access over HTTP, as a lazily created singleton whose methods post to the
 * recruitment API and report back through small per-call result interfaces. Responses read through
 * HttpUtil.Callback are checked for code 200: other codes go to error with the server's msg, and
 * transport failure goes to fail. addrSubmit instead uses Callback2, which hands over a JSONObject
 * or a message. Every result is posted through ThreadUtil.runOnUiThread.
 */
package cn.jx.zp.data.com.dao;

import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.ThreadUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.constant.DataConstant;
import cn.jx.zp.data.com.dto.ComDTO;
import cn.jx.zp.data.com.dto.JobDTO;
import cn.jx.zp.data.com.dto.PhCompanyShowDTO;
import cn.jx.zp.data.com.form.AddrSubmitForm;
import cn.jx.zp.data.core.model.AddrOption;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ComDao {
    private ComDao() {
    }

    public static ComDao getInstance() {
        return SingleTonHolder.mInstance;
    }

    public interface DetailResult {
        void success(ComDTO com, List<PhCompanyShowDTO> showList, List<JobDTO> jobList, ComDTO contacts);
        void error(String message);
        void fail();
    }
    public void detail(String comId, DetailResult result) {
        String url = "https://www.recruit.example/zp2/api/com/detail/" + comId;
        HttpUtil.with(url).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject object = JSONUtil.toJSONObject(json);
                // Any code other than 200, including a missing one read as 0, ends here before
                // data is touched.
                if (object.getIntValue("code") != 200) {
                    ThreadUtil.runOnUiThread(() -> result.error(object.getString("msg")));
                    return;
                }

                JSONObject data = object.getJSONObject("data");
                ComDTO com = data.getJSONObject("com").toJavaObject(ComDTO.class);
                List<PhCompanyShowDTO> showList = data.getJSONArray("showList").toJavaList(PhCompanyShowDTO.class);
                List<JobDTO> jobList = data.getJSONArray("jobList").toJavaList(JobDTO.class);
                // contacts is optional in the reply, and when the key is absent the caller
                // receives null; com, showList and jobList are read unconditionally.
                ComDTO contacts = data.containsKey("contacts") ? data.getJSONObject("contacts").toJavaObject(ComDTO.class) : null;
                ThreadUtil.runOnUiThread(() -> result.success(com, showList, jobList, contacts));
            }

            @Override
            public void onFail() {
                // fail carries no message; it stands for HttpUtil's onFail, not a server-side
                // error.
                ThreadUtil.runOnUiThread(result::fail);
            }
        });
    }

    public interface ContactsClickResult {
        void success(ComDTO contacts);
        void error(String message);
        void fail();
    }
    public void contacts_click(String comId, ContactsClickResult result) {
        // Unlike detail, this path is relative and depends on DataConstant.ZP2_APP holding the
        // base address before the call.
        String url = DataConstant.ZP2_APP + "/com/contacts/click/" + comId;
        HttpUtil.with(url).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject object = JSONUtil.toJSONObject(json);
                if (object.getIntValue("code") != 200) {
                    ThreadUtil.runOnUiThread(() -> result.error(object.getString("msg")));
                    return;
                }

                JSONObject data = object.getJSONObject("data");
                // Here contacts is required, unlike in detail.
                ComDTO contacts = data.getJSONObject("contacts").toJavaObject(ComDTO.class);
                ThreadUtil.runOnUiThread(() -> result.success(contacts));
            }

            @Override
            public void onFail() {
                ThreadUtil.runOnUiThread(result::fail);
            }
        });
    }

    public interface AddrSubmitResult {
        void success(AddrOption newObj);
        void error(String message);
    }
    public void addrSubmit(AddrSubmitForm form, AddrSubmitResult result) {
        HttpUtil.with("https://www.recruit.example/zp2/api/com/addr/submit/0").add(form).postJson(new HttpUtil.Callback2() {
            @Override
            public void onSuccess(JSONObject object) {
                // Only the newObj field of the returned object is used, converted to AddrOption.
                ThreadUtil.runOnUiThread(() -> result.success(object.getObject("newObj", AddrOption.class)));
            }

            @Override
            public void onFail(String message) {
                ThreadUtil.runOnUiThread(() -> result.error(message));
            }
        });
    }

    /**
     * The JVM creates mInstance once, when getInstance first loads this holder class.
     */
    private static class SingleTonHolder {
        private static final ComDao mInstance = new ComDao();
    }
}
