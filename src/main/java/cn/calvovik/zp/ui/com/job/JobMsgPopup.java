/*
 * Shows a bottom popup holding the question-and-answer thread about one job between a person and a
 * company, and lets the viewer post a new message. Callers must call setup before the popup is
 * created, because onCreate builds the adapter from isAsker and loadData builds its URL from jobId
 * and perId. loadData fetches the thread and caches the resume, job and kf objects that every
 * message model needs. clickSendBtn posts one message and either appends it using those cached
 * objects or, when they are still missing, reloads the whole thread. List updates run on the
 * activity's UI thread.
 */
package cn.calvovik.zp.ui.com.job;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.srv.msg.pojo.domain.JobMsgDO;
import cn.calvovik.zp.srv.msg.pojo.dto.JobMsgDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.srv.qiye.pojo.vo.V1_JobVO;
import cn.calvovik.zp.srv.sys.pojo.dto.AdminDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class JobMsgPopup extends BottomPopupView {

    private Activity activity;
    private int jobId;
    private String perId;
    /**
     * True when the viewer is the asking person, false when the company answers; it picks the
     * endpoints, the button label and the adapter layout.
     */
    private boolean isAsker;
    private RecyclerView recyclerView;
    private JobMsgPopupAdapter adapter;
    /**
     * resume, job and kf stay null until a load returns a non-empty thread; clickSendBtn reads
     * them to decide whether it can append locally.
     */
    private ResumeVO resume;
    private V1_JobVO job;
    private AdminDTO kf;

    public JobMsgPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.v1_app_ui_job_ask_popup;
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(30);
    }

    @Override
    protected int getMaxHeight() {
        // Caps height at 80% of the screen; a 1920 px screen gives 1536 px.
        return (int) (ScreenUtils.getAppScreenHeight() * 0.8f);
    }

    public JobMsgPopup setup(Activity activity, int jobId, String perId, boolean isAsker) {
        this.activity = activity;
        this.jobId = jobId;
        this.perId = perId;
        this.isAsker = isAsker;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new JobMsgPopupAdapter(isAsker);
        recyclerView.setAdapter(adapter);

        // 第一次进入
        View view = View.inflate(getContext(), R.layout.v1_app_adapter_jobmsg_footer, null);
        // The input footer sits after all messages, so scrolling to the footer position brings the
        // reply box and the newest message into view.
        adapter.addFooterView(view);

        TextView send = view.findViewById(R.id.sendBtn);
        // The label reads submit for the asker and send for the company.
        send.setText(isAsker ? "提交" : "发送");
        send.setOnClickListener(v -> clickSendBtn());

        loadData();
    }

    private void loadData() {
        // Asker and answerer read different paths; with isAsker true, jobId 12 and perId "p1" the
        // URL is /ui/g/per/msg/job/conversation/12/p1/msg/list.
        String url = "/ui/g/" + (isAsker ? "per" : "com") + "/msg/job/conversation/" + jobId + "/" + perId + "/msg/list";
        HttpUtil.with(url).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                JSONObject jsonObject = JSONObject.parseObject(body);
                boolean success = jsonObject.getBooleanValue("success");
                if (success) {
                    List<JobMsgDTO> msgList = jsonObject.getJSONObject("data").getJSONArray("msgList").toJavaList(JobMsgDTO.class);
                    // An empty or missing msgList leaves both the list and the cached objects
                    // untouched.
                    if (msgList != null && !msgList.isEmpty()) {
                        resume = jsonObject.getJSONObject("data").getJSONObject("resume").toJavaObject(ResumeVO.class);
                        job = jsonObject.getJSONObject("data").getJSONObject("job").toJavaObject(V1_JobVO.class);
                        kf = jsonObject.getJSONObject("data").getJSONObject("kf").toJavaObject(AdminDTO.class);

                        List<JobMsgPopupModel> modelList = new ArrayList<>();
                        for (JobMsgDTO msg : msgList) {
                            JobMsgPopupModel model = new JobMsgPopupModel();
                            model.setMsg(msg);

                            if (msg.getAsk()) {// 谁问的，该记录就关联谁的简历
                                model.setResume(resume);
                            }
                            else {
                                // Answers get the kf and job so the adapter can pick the admin's
                                // or the contact's name and avatar.
                                model.setKf(kf);
                                model.setJob(job);
                            }

                            modelList.add(model);
                        }

                        // Adapter changes and scrolling are posted to the activity's UI thread.
                        activity.runOnUiThread(() -> {
                            adapter.setNewInstance(modelList);
                            // 滚动到最底部
                            recyclerView.scrollToPosition(adapter.getFooterViewPosition());
                        });
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 点击发送按钮
     */
    private void clickSendBtn() {
        TextView contentView = findViewById(R.id.content);
        String content = contentView.getText().toString().trim();
        // Blank input after trimming only shows a prompt and sends nothing.
        if (JString.isEmpty(content)) {
            ToastDialog.show("请输入问题");
            return;
        }

        BaseBody<JobMsgDO> body = new BaseBody<>();
        JobMsgDO data = new JobMsgDO();
        data.setContent(content);
        body.setData(data);

        // Asking needs only the job id; answering also names the person being answered.
        String url = isAsker
                ? ("/ui/g/com/msg/job/ask/" + jobId)
                : ("/ui/g/com/msg/job/answer/" + jobId + "/" + perId);
        HttpUtil.with(url).add(body).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                JSONObject resp = JSON.parseObject(body);
                // 是否正确提交/回答
                boolean success = resp.getBooleanValue("success");
                if (success) {
                    activity.runOnUiThread(() -> {
                        contentView.setText("");

                        // 会话数据尚未加载时，重新拉取整个列表
                        if (kf == null || resume == null) {
                            loadData();
                            return;
                        }

                        // The response data is the saved message, which is appended with the
                        // cached objects instead of reloading the thread.
                        JobMsgDTO msg = resp.getJSONObject("data").toJavaObject(JobMsgDTO.class);

                        JobMsgPopupModel model = new JobMsgPopupModel();
                        model.setMsg(msg);

                        if (isAsker) {
                            // 是个人（提问者）提问，所以直接用当前RESUME
                            model.setResume(resume);
                        }
                        else {
                            // 是公司（回答者）回答，所以直接用当前KF、JOB
                            model.setKf(kf);
                            model.setJob(job);
                        }

                        adapter.addData(model);
                        // 选中FOOTER以表示滚动到最底部
                        recyclerView.smoothScrollToPosition(adapter.getFooterViewPosition());
                    });
                }
                else {
                    // A rejected message shows the server's msg text and keeps the input, so it
                    // can be edited and sent again.
                    activity.runOnUiThread(() -> ToastDialog.show(resp.getString("msg")));
                }
            }

            @Override
            public void onFail() {
                activity.runOnUiThread(() -> ToastDialog.show("网络连接失败，请重试"));
            }
        });

    }
}
