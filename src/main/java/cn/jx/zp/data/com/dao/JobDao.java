/*
 * Job data access over HTTP as a lazily created singleton, where each method posts a form or id to
 * one endpoint and reports through its own result interface. Two response styles are used.
 * HttpUtil.Callback gives raw JSON that the method checks itself, by code 200 or, in list, by a
 * success flag, and splits server errors from transport failures. Callback2 gives a parsed
 * JSONObject or a message. Results are posted with ThreadUtil.runOnUiThread, except fullAdd1Init's
 * success, which is called directly.
 */
package cn.jx.zp.data.com.dao;

import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.ThreadUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.constant.DataConstant;
import cn.jx.zp.data.com.dto.ComDTO;
import cn.jx.zp.data.com.dto.JobDTO;
import cn.jx.zp.data.com.dto.PhCompanyBaseDTO;
import cn.jx.zp.data.com.dto.PhCompanyShowDTO;
import cn.jx.zp.data.com.dto.PhJobBaseDTO;
import cn.jx.zp.data.com.form.FullJobSubmitForm;
import cn.jx.zp.data.com.form.JobList_Form;
import cn.jx.zp.data.com.form.JobNameCheckForm;
import cn.jx.zp.data.com.vo.FullAdd1InitVO;
import cn.jx.zp.data.com.vo.FullAdd2InitVO;
import cn.jx.zp.data.com.vo.JobListVO;
import cn.jx.zp.data.com.vo.JobNameCheckVO;
import cn.jx.zp.data.com.vo.Old_JobItemVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JobDao {
    private JobDao() {
    }

    public static JobDao getInstance() {
        return SingleTonHolder.mInstance;
    }

    /**
     * Result for full_list, which has no separate fail; every failure arrives as error.
     */
    public interface FullListResult {
        void success(JobListVO arr);
        void error(String msg);
    }
    //全职信息列表
    public void full_list(JobList_Form form, FullListResult result) {
        HttpUtil.with("https://www.recruit.example/zp2/api/job/full/list").add(form).postJson(new HttpUtil.Callback2() {
            @Override
            public void onSuccess(JSONObject object) {
                // The whole object passed to onSuccess is converted into one JobListVO.
                ThreadUtil.runOnUiThread(() -> result.success(object.toJavaObject(JobListVO.class)));
            }

            @Override
            public void onFail(String message) {
                ThreadUtil.runOnUiThread(() -> result.error(message));
            }
        });
    }

    /**
     * nextPage is the page number to ask for next, and hasNext is the server's flag for more
     * pages.
     */
    public interface ListResult {
        void success(List<Old_JobItemVO> list, int nextPage, boolean hasNext);
        void error(String message);
        void fail();
    }
    public void list(JobList_Form form, ListResult result) {
        // Unlike the other endpoints here, this path is passed to HttpUtil without a host or the
        // ZP2_APP prefix, and its reply uses a boolean success flag instead of a numeric code.
        HttpUtil.with("/ui/g/com/fullJob/list_v1").add(form).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject object = JSON.parseObject(json);
                if (object.getBooleanValue("success") == true) {
                    List<Old_JobItemVO> list = object.getJSONObject("data").getJSONObject("page").getJSONArray("list").toJavaList(Old_JobItemVO.class);
                    // An empty page is reported through error, not success, so callers never
                    // receive an empty list from this method.
                    if (list.isEmpty()) {
                        ThreadUtil.runOnUiThread(() -> result.error("暂无数据"));
                        return;
                    }
                    // The next page is the returned pageNum plus one, so a reply with pageNum 3
                    // gives nextPage 4, and a missing pageNum gives 1.
                    int nextPage = object.getJSONObject("data").getJSONObject("page").getIntValue("pageNum") + 1;
                    boolean hasNext = object.getJSONObject("data").getJSONObject("page").getBooleanValue("hasNext");
                    ThreadUtil.runOnUiThread(() -> result.success(list, nextPage, hasNext));
                } else {
                    // A false or missing success flag sends the server's msg to error.
                    ThreadUtil.runOnUiThread(() -> result.error(object.getString("msg")));
                }
            }

            @Override
            public void onFail() {
                ThreadUtil.runOnUiThread(result::fail);
            }
        });
    }

    /**
     * As in ComDao.detail, error means a reply with a code other than 200, and fail means
     * HttpUtil's onFail.
     */
    public interface DetailResult {
        void success(JobDTO job, ComDTO com, List<PhCompanyShowDTO> showList, JobDTO contacts);
        void error(String message);
        void fail();
    }
    public void detail(int jobId, DetailResult result) {
        String url = "https://www.recruit.example/zp2/api/job/detail/" + jobId;
        HttpUtil.with(url).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject object = JSONUtil.toJSONObject(json);
                if (object.getIntValue("code") != 200) {
                    ThreadUtil.runOnUiThread(() -> result.error(object.getString("msg")));
                    return;
                }

                JSONObject data = object.getJSONObject("data");
                JobDTO job = data.getJSONObject("job").toJavaObject(JobDTO.class);
                ComDTO com = data.getJSONObject("com").toJavaObject(ComDTO.class);
                List<PhCompanyShowDTO> showList = data.getJSONArray("showList").toJavaList(PhCompanyShowDTO.class);
                // contacts may be absent, giving null, and is read as a JobDTO rather than a
                // ComDTO; job, com and showList are read unconditionally.
                JobDTO contacts = data.containsKey("contacts") ? data.getJSONObject("contacts").toJavaObject(JobDTO.class) : null;
                ThreadUtil.runOnUiThread(() -> result.success(job, com, showList, contacts));
            }

            @Override
            public void onFail() {
                ThreadUtil.runOnUiThread(result::fail);
            }
        });
    }

    public interface PreviewResult {
        void success(PhJobBaseDTO job, PhCompanyBaseDTO com);
        void error(String message);
        void fail();
    }
    /**
     * Works like detail but returns only the base job and company records, as PhJobBaseDTO and
     * PhCompanyBaseDTO.
     */
    public void preview(int jobId, PreviewResult result) {
        String url = "https://www.recruit.example/zp2/api/job/preview/" + jobId;
        HttpUtil.with(url).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject object = JSONUtil.toJSONObject(json);
                if (object.getIntValue("code") != 200) {
                    ThreadUtil.runOnUiThread(() -> result.error(object.getString("msg")));
                    return;
                }

                JSONObject data = object.getJSONObject("data");
                PhJobBaseDTO job = data.getJSONObject("job").toJavaObject(PhJobBaseDTO.class);
                PhCompanyBaseDTO com = data.getJSONObject("com").toJavaObject(PhCompanyBaseDTO.class);
                ThreadUtil.runOnUiThread(() -> result.success(job, com));
            }

            @Override
            public void onFail() {
                ThreadUtil.runOnUiThread(result::fail);
            }
        });
    }

    public interface ContactsClickResult {
        void success(JobDTO contacts);
        void error(String message);
        void fail();
    }
    public void contacts_click(int jobId, ContactsClickResult result) {
        // The path is relative, so DataConstant.ZP2_APP must hold the base address before this is
        // called.
        String url = DataConstant.ZP2_APP + "/job/contacts/click/" + jobId;
        HttpUtil.with(url).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject object = JSONUtil.toJSONObject(json);
                if (object.getIntValue("code") != 200) {
                    ThreadUtil.runOnUiThread(() -> result.error(object.getString("msg")));
                    return;
                }

                JSONObject data = object.getJSONObject("data");
                // contacts is required in this reply and is converted to JobDTO.
                JobDTO contacts = data.getJSONObject("contacts").toJavaObject(JobDTO.class);
                ThreadUtil.runOnUiThread(() -> result.success(contacts));
            }

            @Override
            public void onFail() {
                ThreadUtil.runOnUiThread(result::fail);
            }
        });
    }

    public interface JobNameCheckResult {
        void success(JobNameCheckVO result);
        void error(String message);
    }
    public void jobNameCheck(Integer jobId, String jobName, JobNameCheckResult result) {
        // The name, and the id of a job being edited (null for a new one), are wrapped in a
        // JobNameCheckForm, since the request body is built from a form.
        JobNameCheckForm form = new JobNameCheckForm();
        form.setJobId(jobId);
        form.setJobName(jobName);
        HttpUtil.with("https://www.recruit.example/zp2/api/job/jobName/check").add(form).postJson(new HttpUtil.Callback2() {
            @Override
            public void onSuccess(JSONObject object) {
                // The whole reply object is converted into a JobNameCheckVO for the caller.
                ThreadUtil.runOnUiThread(() -> result.success(object.toJavaObject(JobNameCheckVO.class)));
            }

            @Override
            public void onFail(String message) {
                ThreadUtil.runOnUiThread(() -> result.error(message));
            }
        });
    }

    public interface FullAdd1InitResult {
        void success(FullAdd1InitVO result);
        void error(String message);
    }
    /**
     * Takes no input, and the endpoint's whole reply becomes a FullAdd1InitVO.
     */
    public void fullAdd1Init(FullAdd1InitResult result) {
        HttpUtil.with("https://www.recruit.example/zp2/api/job/full/add1/init").postJson(new HttpUtil.Callback2() {
            @Override
            public void onSuccess(JSONObject object) {
                // success is called directly on whichever thread HttpUtil delivers onSuccess on,
                // not posted through ThreadUtil.runOnUiThread as error is.
                result.success(object.toJavaObject(FullAdd1InitVO.class));
            }

            @Override
            public void onFail(String message) {
                ThreadUtil.runOnUiThread(() -> result.error(message));
            }
        });
    }

    public interface FullAdd2InitResult {
        void success(FullAdd2InitVO result);
        void error(String message);
    }
    /**
     * Same shape as fullAdd1Init, but the reply becomes a FullAdd2InitVO and success is posted
     * through ThreadUtil.runOnUiThread.
     */
    public void fullAdd2Init(FullAdd2InitResult result) {
        HttpUtil.with("https://www.recruit.example/zp2/api/job/full/add2/init").postJson(new HttpUtil.Callback2() {
            @Override
            public void onSuccess(JSONObject object) {
                ThreadUtil.runOnUiThread(() -> result.success(object.toJavaObject(FullAdd2InitVO.class)));
            }

            @Override
            public void onFail(String message) {
                ThreadUtil.runOnUiThread(() -> result.error(message));
            }
        });
    }

    public interface FullAddSubmitResult {
        void success();
        void error(String message);
    }
    /**
     * Posts the whole form, and the caller learns only that the call succeeded or why it did not.
     */
    public void fullAddSubmit(FullJobSubmitForm form, FullAddSubmitResult result) {
        HttpUtil.with("https://www.recruit.example/zp2/api/job/full/add/submit").add(form).postJson(new HttpUtil.Callback2() {
            @Override
            public void onSuccess(JSONObject object) {
                // The reply object is ignored, and success takes no arguments.
                ThreadUtil.runOnUiThread(result::success);
            }

            @Override
            public void onFail(String message) {
                ThreadUtil.runOnUiThread(() -> result.error(message));
            }
        });
    }

    /**
     * Created once by the JVM when getInstance first loads this holder class.
     */
    private static class SingleTonHolder {
        private static final JobDao mInstance = new JobDao();
    }
}
