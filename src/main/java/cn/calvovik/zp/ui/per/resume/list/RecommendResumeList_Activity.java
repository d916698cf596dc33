/*
 * Shows a paged list of recommended resumes that the user can narrow to one job picked from a
 * dropdown under the title. onCreate builds the request form, wires the title tap to the job popup
 * and the adapter's load-more to loadData, then fetches page one. loadData sends the form through
 * ResumeDao. Its callbacks update the page container for page one, or the adapter's load-more
 * state for later pages. The job list arrives with the first successful response, and picking a
 * job resets paging and reloads.
 */
package cn.calvovik.zp.ui.per.resume.list;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.obsatro.zp.common.model.OptionDTO;
import cn.obsatro.zp.v1.app.widget.popup.JobListPopupView;
import cn.jx.core.ui.widget.page_container.PageContainer;
import cn.jx.core.util.BooleanUtil;
import cn.jx.zp.data.com.dto.JobDTO;
import cn.jx.zp.data.per.dao.ResumeDao;
import cn.jx.zp.data.per.form.ResumeList_Form;
import cn.jx.zp.data.per.vo.ResumeItemVO;
import cn.jx.zp.data.per.vo.ResumeListVO;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;

import com.blankj.utilcode.util.ScreenUtils;
import com.jx.zp.core.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 推荐人才
 */
public class RecommendResumeList_Activity extends BaseActivity {
    private FullResumeList_Adapter adapter;
    private PageContainer pageContainer;
    @Getter
    private ResumeList_Form form;

    /**
     * Jobs offered as filters; stays null until the first successful response stores them, so
     * title taps before that do nothing.
     */
    private List<JobDTO> jobList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_front_activity_recommendresumelist);
        form = new ResumeList_Form();
        form.setRecommend(true);
        // Asks the first request to also return the job list; success clears the flag once the
        // jobs are stored, so later requests skip them.
        form.setFetchJobs(true);
        form.setPageNum(1);
        TextView title = findViewById(R.id.nav_title);
        title.setText("推荐人才");
        findViewById(R.id.nav_center).setOnClickListener(v -> {
            if(jobList == null){
                return;
            }
            // The popup and its options are built once from jobList and reused on every later tap.
            if(jobListPopupView==null){
                List<OptionDTO> jobOptions = new ArrayList<>();
                for(JobDTO item:jobList){
                    int id = item.getJobId();
                    String name = item.getJobName();
                    jobOptions.add(new OptionDTO(id,name));
                }
                jobListPopupView = new JobListPopupView(this);
                jobListPopupView.setDataList(jobOptions);
                jobListPopupView.setCallback(option -> {
                    title.setText(option.getName());
                    // Choosing a job restarts paging at page 1 and empties the adapter, so the
                    // next response is handled as a fresh first page under the new filter.
                    form.setJobId(option.getId());
                    form.setPageNum(1);
                    adapter.setList(new ArrayList<>());
                    loadData();
                });
            }
            // The popup drops down under the title, capped at 80% of the app screen height; a 2000
            // px screen gives at most 1600 px.
            new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                    .maxHeight(ScreenUtils.getAppScreenHeight()*8/10)
                    .atView(title)
                    .asCustom(jobListPopupView)
                    .show();
        });
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        pageContainer = findViewById(R.id.page_container);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FullResumeList_Adapter();
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private JobListPopupView jobListPopupView;
    /**
     * Counts requests; each load takes the next value so its callbacks can tell when a newer load
     * has started.
     */
    private int loadSeq;
    private void loadData(){
        final int seq = ++loadSeq;
        // Decided when the request is sent and kept for its callbacks: page 1 drives the
        // full-screen page container, later pages only the adapter's load-more state.
        boolean isFirstPage = form.getPageNum().equals(1);
        if(isFirstPage){
            pageContainer.loading();
        }
        ResumeDao.getInstance().full_list(form, new ResumeDao.FullListResult() {
            @Override
            public void success(ResumeListVO vo) {
                // Drops a superseded result, so resumes from a previous job choice are not shown
                // under the new title.
                if(seq != loadSeq){
                    return;
                }
                if(BooleanUtil.isTrue(form.getFetchJobs())){
                    jobList = vo.getJobList();
                    form.setFetchJobs(false);
                }
                List<ResumeItemVO> list = vo.getPage().getList();
                // No resumes: page 1 shows the empty state, while a later page only ends loading
                // more.
                if(list.isEmpty()){
                    if(isFirstPage){
                        pageContainer.empty();
                    }
                    else{
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                    return;
                }
                boolean hasNext = vo.getPage().getHasNext();
                // Stores the page number reported by the response in the form, which the next load
                // sends.
                form.setPageNum(vo.getPage().getPageNum());
                List<Object> data = new ArrayList<>();
                // Each resume is followed by a divider entry, so 3 resumes become 6 adapter items.
                for(ResumeItemVO item:list){
                    data.add(item);
                    data.add(new BlockDivider_Obj());
                }
                // Page 1 replaces the list and scrolls back to the top, ending load-more at once
                // when there is no next page.
                if(isFirstPage) {
                    adapter.getRecyclerView().scrollToPosition(0);
                    adapter.setList(data);
                    if(!hasNext){
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                    pageContainer.content();
                }
                else{
                    adapter.addData(data);
                    if(hasNext)
                        adapter.getLoadMoreModule().loadMoreComplete();
                    else{
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void error(String message) {
                if(seq != loadSeq){
                    return;
                }
                // A page 1 failure shows the message with a retry that calls loadData again; a
                // later page marks load-more as failed.
                if(isFirstPage){
                    pageContainer.fail(message, ()->loadData());
                }
                else{
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
