/*
 * Shows the resumes received for the company's jobs, filtered by a chosen job and one of three
 * status tabs, and loads them page by page. The tabs and the job picker both end in loadData(1).
 * loadData sends a paged POST and tags each first-page request with a generation number, so
 * replies to superseded requests are dropped. Results of either reply shape are wrapped in
 * ReceivedResumeModel and passed to setupAdapter, which builds or replaces the list on page 1 and
 * appends on later pages. Tapping an item marks it read locally and opens a detail screen for a
 * result. onActivityResult then removes that item if its returned status no longer matches the
 * active tab.
 */
package cn.calvovik.zp.ui.per.resume;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.obsatro.zp.common.layer.JobListLayer;
import cn.obsatro.zp.common.model.OptionDTO;
import cn.obsatro.zp.front.PartResumeActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.srv.body.per.PostBody;
import cn.calvovik.zp.srv.common.enums.PostStatusEnum;
import cn.calvovik.zp.srv.common.enums.ResumeTypeEnum;
import cn.calvovik.zp.srv.per.pojo.dto.ResumeDTO;
import cn.calvovik.zp.srv.per.pojo.vo.PostVO;
import cn.calvovik.zp.srv.qiye.pojo.dto.ComInBoxDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_JobDTO;
import cn.calvovik.zp.srv.qiye.pojo.vo.InvitedVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的简历
 */
public class ReceiveResumeListActivity extends BaseActivity {

    /**
     * Covers the list with progress, empty or error states for page-1 loads only; later pages
     * report through the adapter's load-more footer.
     */
    private StatusLayout statusLayout;
    private RecyclerView recyclerView;

    private TextView _newResume;
    private TextView _invited;
    private TextView _wrong;

    private List<OptionDTO> jobList;
    /**
     * Created on the first tap of the title and reused afterwards, so the selection callback is
     * registered only once.
     */
    private JobListLayer jobListLayer;

    /**
     * Last page number actually applied to the adapter; load-more always asks for this plus one.
     */
    private int currentPageNum;
    /**
     * Null until the first non-empty page 1 arrives; setupAdapter creates it once and reuses it.
     */
    private ReceivedResumeListAdapter adapter;
    /**
     * Incremented by every page-1 load and reused by load-more requests. Replies whose captured
     * value no longer matches are ignored. For example, a tab switch raises it from 1 to 2, so a
     * late reply to the first tab, still holding 1, is dropped. It is volatile because the HTTP
     * callbacks read it.
     */
    private volatile int loadGeneration;

    /**
     * Stays 0 until a job is picked and is sent as the job id in every request.
     */
    private int selectedJob;
    /**
     * Starts at 12, the same value that highlights the new-resume tab in selectStatus.
     */
    private int selectedPostStatus = 12;

    @Override
    protected void onLoad() {
        setContentView(R.layout.c_view_receivelist);
        // 上一页
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        // 职位选择框
        TextView title = (TextView) findViewById(R.id.nav_title);
        title.setText("全部职位");
        findViewById(R.id.nav_center).setOnClickListener(v-> {
            if (jobListLayer == null) {
                // Picking a job updates the title and job id and reloads from page 1, keeping the
                // current status tab.
                jobListLayer = new JobListLayer(this, new JobListLayer.Callback() {
                    @Override
                    public void selected(OptionDTO option) {
                        title.setText(option.getName());
                        selectedJob = option.getId();
                        // 切换职位后重新加载
                        loadData(1);
                    }
                });
            }
            jobListLayer.show(title);
        });

        // 加载动画
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        // Retry always restarts from page 1 with the current job and status.
        statusLayout.setOnErrorClickListener(() -> {
            loadData(1);
        });

        // 收到的简历列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // 分类
        this._newResume = (TextView) findViewById(R.id.newResume);
        _newResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载数据
                selectStatus(12);
            }
        });
        this._invited = (TextView) findViewById(R.id.invited);
        _invited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(PostStatusEnum.Invited.getId());
            }
        });
        this._wrong = (TextView) findViewById(R.id.wrong);
        _wrong.findViewById(R.id.wrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载数据
                selectStatus(PostStatusEnum.Unmeet.getId());
            }
        });

        // 默认加载新的简历
        selectStatus(selectedPostStatus);
    }

    // 选择投递状态
    private void selectStatus(int postStatus){
        //切换按钮
        _newResume.setBackgroundResource(R.drawable.aaa_tab_item_style1);
        _newResume.setTextColor(getResources().getColor(R.color.text_black));
        _invited.setBackgroundResource(R.drawable.aaa_tab_item_style1);
        _invited.setTextColor(getResources().getColor(R.color.text_black));
        _wrong.setBackgroundResource(R.drawable.aaa_tab_item_style1);
        _wrong.setTextColor(getResources().getColor(R.color.text_black));
        if (postStatus == 12) {
            _newResume.setBackgroundResource(R.drawable.aaa_tab_item_style1_selected);
            _newResume.setTextColor(getResources().getColor(R.color.global_baseColor));
        } else if (postStatus == PostStatusEnum.Invited.getId()) {
            _invited.setBackgroundResource(R.drawable.aaa_tab_item_style1_selected);
            _invited.setTextColor(getResources().getColor(R.color.global_baseColor));
        } else {
            _wrong.setBackgroundResource(R.drawable.aaa_tab_item_style1_selected);
            _wrong.setTextColor(getResources().getColor(R.color.global_baseColor));
        }

        // 设置选中状态
        this.selectedPostStatus = postStatus;
        // 重新加载数据
        loadData(1);
    }

    // 加载数据
    private void loadData(int pageNum) {
        // Only the first page shows the full-screen progress; later pages rely on the footer.
        if (pageNum == 1) statusLayout.showProgress();
        // A page-1 load starts a new generation, while load-more joins the current one, so it is
        // dropped too if a reload begins meanwhile.
        final int generation = pageNum == 1 ? ++loadGeneration : loadGeneration;
        // Captured so the reply is parsed and labelled with the status it was requested for, even
        // if the tab changes before it arrives.
        final int requestStatus = selectedPostStatus;

        PostBody data = new PostBody();
        data.setJobId(selectedJob);
        data.setPostStatus(selectedPostStatus);
        BaseBody body = new BaseBody();
        body.setData(data);
        body.setPageNum(pageNum);
        HttpUtil.with("/ui/g/com/posted/list")
                .add(body)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String responses) {
                        // First stale check, done on the callback thread before any parsing.
                        if (generation != loadGeneration) return;
                        // 解析
                        JSONObject json = JSON.parseObject(responses);
                        // On failure, page 1 shows a toast and the error state so it can be
                        // retried, and later pages mark load-more as failed so the footer can try
                        // again.
                        boolean success = json.getBooleanValue("success");
                        // On failure, page 1 shows a toast and the error state so it can be retried.
                        // Later pages mark load-more as failed so the footer can try again.
                        if (!success) {
                            // 请求数据异常
                            runOnUiThread(() -> {
                                if (pageNum == 1) {
                                    ToastDialog.show(json.getString("msg"));
                                    statusLayout.showError();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreFail();
                                }
                            });
                            return;
                        }
                        json.getJSONObject("data").getJSONArray("jobList").toJavaList(V1_JobDTO.class);
                        // 读取列表
                        if (requestStatus == PostStatusEnum.Invited.getId()) {
                            List<InvitedVO> list = json.getJSONObject("data").getJSONObject("page").getJSONArray("list").toJavaList(InvitedVO.class);
                            // An empty page 1 shows the empty state, while an empty later page
                            // calls loadMoreEnd, which stops further load-more requests.
                            if (list == null || list.isEmpty()) {
                                // 没数据
                                runOnUiThread(() -> {
                                    if (pageNum == 1) {
                                        statusLayout.showEmpty();
                                    } else {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                });
                                return;
                            }
                            // 适配统一数据类型
                            List<ReceivedResumeModel> models = new ArrayList<>();
                            for (InvitedVO vo : list) {
                                ReceivedResumeModel model = new ReceivedResumeModel();
                                // Tagged with the Invited id so the click handler reads the
                                // invited branch of the model.
                                model.setStatus(PostStatusEnum.Invited.getId());
                                model.setInvited(vo);
                                models.add(model);
                            }
                            // 适配器
                            runOnUiThread(() -> { if (generation == loadGeneration) setupAdapter(pageNum, models); });
                        } else {
                            List<PostVO> list = json.getJSONObject("data").getJSONObject("page").getJSONArray("list").toJavaList(PostVO.class);
                            if (list == null || list.isEmpty()) {
                                // 没数据
                                runOnUiThread(() -> {
                                    if (pageNum == 1) {
                                        statusLayout.showEmpty();
                                    } else {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                });
                                return;
                            }
                            // 适配统一数据类型
                            List<ReceivedResumeModel> models = new ArrayList<>();
                            for (PostVO vo : list) {
                                ReceivedResumeModel model = new ReceivedResumeModel();
                                // Uses the requested status, such as 12 on the new-resume tab,
                                // which the click handler and onActivityResult later compare
                                // against.
                                model.setStatus(requestStatus);
                                model.setPosted(vo);
                                models.add(model);
                            }
                            // 适配器
                            runOnUiThread(() -> { if (generation == loadGeneration) setupAdapter(pageNum, models); });
                        }
                    }

                    @Override
                    public void onFail() {
                        // A stale failure is dropped as well, so it cannot show an error over a
                        // newer list.
                        if (generation != loadGeneration) return;
                        runOnUiThread(() -> {
                            if (pageNum == 1) {
                                statusLayout.showError();
                            } else {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
                    }
                });
    }

    // 设置适配器
    private void setupAdapter(int pageNum, List<ReceivedResumeModel> itemList) {
        // On page 1 the layout manager, adapter and listeners are set up only once; later page-1
        // loads only swap the data.
        if (pageNum == 1) {
            if (this.adapter == null) {
                // 设置适配器
                LinearLayoutManager layoutManager = new LinearLayoutManager(ReceiveResumeListActivity.this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                this.recyclerView.setLayoutManager(layoutManager);
                this.adapter = new ReceivedResumeListAdapter(itemList);
                this.recyclerView.setAdapter(adapter);

                // 加载更多
                adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadData(currentPageNum + 1));
                // 注册事件
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // 取得数据
                        ReceivedResumeModel model = (ReceivedResumeModel) adapter.getData().get(position);
                        // 记录点击位置，设置已阅读状态
                        clickedResumeIndex = position;
                        // An unread item is switched to read locally and its row is redrawn
                        // through setData. Invited items may have no post, and then no read
                        // marking happens.
                        if (model.getStatus().equals(PostStatusEnum.Invited.getId())) {
                            ComInBoxDTO post = model.getInvited().getPost();
                            if(post != null && post.getPostStatus().equals(PostStatusEnum.Unread.getId())) {
                                model.getInvited().getPost().setPostStatus(PostStatusEnum.Read.getId());
                                ReceiveResumeListActivity.this.adapter.setData(position, model);
                            }
                        } else {
                            PostVO posted = model.getPosted();
                            if (posted.getPostStatus().equals(PostStatusEnum.Unread.getId())) {
                                model.getPosted().setPostStatus(PostStatusEnum.Read.getId());
                                ReceiveResumeListActivity.this.adapter.setData(position, model);
                            }
                        }
                        // 取得简历、消息id、职位id
                        ResumeDTO resume = null;
                        // For invited items without a post, msgId stays 0 when passed on.
                        int msgId=0, jobId=0;
                        if (model.getStatus().equals(PostStatusEnum.Invited.getId())) {
                            resume = model.getInvited().getResume();
                            if (model.getInvited().getPost() != null) {
                                msgId = model.getInvited().getPost().getNcid();
                            }
                            jobId = model.getInvited().getJobId();
                        } else {
                            resume = model.getPosted().getResume();
                            msgId = model.getPosted().getNcid();
                            jobId = model.getPosted().getJobId();
                        }

                        // 详细简历
                        if (resume.getResumeType().equals(ResumeTypeEnum.Full.getId())) {
                            Intent intent = new Intent(ReceiveResumeListActivity.this, ReceivedFullResumeActivity.class);
                            intent.putExtra("id", resume.getId());
                            intent.putExtra("perId", resume.getPerId());
                            intent.putExtra("msgId", msgId);
                            intent.putExtra("jobId", jobId);
                            intent.putExtra("selectedStatus", model.getStatus());
                            startActivityForResult(intent, REQUEST_CODE_RESUME);
                        }
                        // 简单简历
                        else {
                            Intent intent = new Intent(ReceiveResumeListActivity.this, PartResumeActivity.class);
                            intent.putExtra("id", resume.getId());
                            intent.putExtra("msgId", msgId);
                            intent.putExtra("jobId", jobId);
                            intent.putExtra("selectedStatus", model.getStatus());
                            startActivityForResult(intent, REQUEST_CODE_RESUME);
                        }
                    }
                });
            } else {
                // Later page-1 loads, such as after a tab or job change, replace the whole list.
                this.adapter.setNewData(itemList);
            }
            // Resetting to the loaded page keeps load-more counting from the new first page.
            this.currentPageNum = pageNum;
            this.statusLayout.hide();
        } else {
            this.currentPageNum = pageNum;
            // Appended rows keep their order after the existing ones, and loadMoreComplete lets
            // the footer trigger the next page.
            this.adapter.addData(itemList);
            this.adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    //记录当前点击的简历在列表中索引号（位置）
    private int clickedResumeIndex;
    //启动简历详情页的请求码
    private final int REQUEST_CODE_RESUME = 1001;

    //简历详情页关闭后，若状态改变则移除对应条目
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. The returned status defaults to 0 when the extra is
        // missing. For example, on the new-resume tab (12) a returned Invited id removes the
        // tapped row.
        if (requestCode == REQUEST_CODE_RESUME && resultCode == RESULT_OK) {
            //取得详情页返回的状态
            int tag = data.getIntExtra("selectedStatus", 0);
            //如果面试者的状态不符合当前列表需要展示的状态，则删除当前列表 item 对应内容
            if(selectedPostStatus != tag) adapter.remove(clickedResumeIndex);
        }
    }
}
