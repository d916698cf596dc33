/*
 * Shows the job-message conversations for the current user, fetched once when the screen loads,
 * and opens a detail screen for whichever conversation is tapped. The isAsker extra, which
 * defaults to true, decides which server list is requested (per or com) and how each row is built
 * and opened. Askers go to the job page; the other side goes to the candidate's resume. Each row
 * is a JobConversationsModel held by JobConversationsAdapter, and tapping a row clears its unread
 * flag locally before navigating.
 */
package cn.calvovik.zp.ui.per.msg;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obsatro.zp.front.PartResumeActivity;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.JobTypeEnum;
import cn.calvovik.zp.srv.common.enums.ResumeTypeEnum;
import cn.calvovik.zp.srv.msg.pojo.vo.JobMsgVO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.FullResumeActivity;
import cn.calvovik.zp.ui.per.resume.ZixunModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JobConversationsActivity extends BaseActivity {

    private boolean isAsker;
    private JobConversationsAdapter adapter;

    @Override
    protected void onLoad() {
        super.onLoad();
        setContentView(R.layout.v1_app_ui_msg_conversationlist_activity);

        // Read before loadData runs, because loadData builds both its URL path and every model
        // from this flag.
        isAsker = getIntent().getBooleanExtra("isAsker", true);

        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText("职位消息");
        findViewById(R.id.nav_left).setOnClickListener(view -> {back();});

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new JobConversationsAdapter();
        recyclerView.setAdapter(adapter);
        // p is the tapped adapter position, and the model is read back from the adapter, so it
        // reflects any earlier setData on that row.
        adapter.setOnItemClickListener((a, v, p) -> {
            JobConversationsModel m = adapter.getItem(p);

            // 隐藏未读标签
            if(m.isUnread()) {
                // Only the local model changes and nothing is sent to the server, so a reload
                // rebuilds the flag from the messages' read states. setData swaps the item at p
                // and redraws that row, so the dot disappears at once.
                m.setUnread(false);
                adapter.setData(p, m);
            }

            // 查看岗位详情和咨询
            if(m.isAsker()) {
                // Full-time jobs open FullJobActivity with the extra "jobId"; any other job type
                // opens TimeJobActivity with the extra "id". Both pass initShowAsk so the detail
                // screen can open on its enquiry part.
                if(m.getVo().getJob().getJobType().equals(JobTypeEnum.Full.getId())) {
                    Intent intent = new Intent(this, FullJobActivity.class);
                    intent.putExtra("jobId", m.getVo().getJobId());
                    intent.putExtra("initShowAsk", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TimeJobActivity.class);
                    intent.putExtra("id", m.getVo().getJobId());
                    intent.putExtra("initShowAsk", true);
                    startActivity(intent);
                }
            } else { // 查看简历详情和咨询
                ResumeVO resume = m.getVo().getResume();
                // The enquiry context carries the job id narrowed to int, the candidate id and
                // true. It is serialized to JSON so it can travel as a string extra.
                ZixunModel zm = new ZixunModel(m.getVo().getJobId().intValue(), m.getVo().getPerId(), true);
                // Full resumes open FullResumeActivity, which also receives perId; every other
                // resume type opens PartResumeActivity with only the id and the enquiry JSON.
                if(resume.getResumeType().equals(ResumeTypeEnum.Full.getId())) {
                    Intent intent = new Intent(this, FullResumeActivity.class);
                    intent.putExtra("id", resume.getId());
                    intent.putExtra("perId", resume.getPerId());
                    intent.putExtra("zixun", JSON.toJSONString(zm));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PartResumeActivity.class);
                    intent.putExtra("id", resume.getId());
                    intent.putExtra("zixun", JSON.toJSONString(zm));
                    startActivity(intent);
                }
            }
        });

        loadData();
    }

    private void loadData() {
        // The dialog is hidden on each callback path below: a false success flag, a parsed list,
        // or a network failure.
        showLoadingDialog();

        // With isAsker true the path is /ui/g/per/msg/job/conversation/list, otherwise
        // /ui/g/com/msg/job/conversation/list.
        HttpUtil.with("/ui/g/"+ (isAsker ? "per" : "com") +"/msg/job/conversation/list")
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);

                        // A response whose success is false or missing shows the server's msg text
                        // and leaves the current list untouched.
                        if(!json.getBooleanValue("success")) {
                            runOnUiThread(()->{
                                hideLoadingDialog();
                                ToastDialog.show(json.getString("msg"));
                            });

                            return;
                        }

                        // Models are built here, before switching to the UI thread; the asker flag
                        // copied into each one later drives both the row layout and the click
                        // routing.
                        List<JobMsgVO> data = json.getJSONArray("data").toJavaList(JobMsgVO.class);

                        List<JobConversationsModel> items = new ArrayList<>();
                        for(JobMsgVO vo : data) {
                            items.add(new JobConversationsModel(isAsker, vo));
                        }

                        runOnUiThread(()->{
                            hideLoadingDialog();

                            // setNewInstance replaces the whole list rather than appending, so
                            // repeated loads do not duplicate rows.
                            adapter.setNewInstance(items);
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(()->{
                            hideLoadingDialog();

                            ToastDialog.show("网络连接失败，请重试");
                        });
                    }
                });
    }
}
