/*
 * Recommended-jobs screen that pages through results from JobDao, using a form flagged as a
 * recommendation request. onCreate sets up the form at page 1, the recycler view and load-more,
 * then calls loadData once. loadData replaces the list on page 1 and appends on later pages,
 * inserting a divider after each job and switching the page container between loading, content and
 * failure.
 */
package cn.calvovik.zp.ui.com.job.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.ui.widget.page_container.PageContainer;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.form.JobList_Form;
import cn.jx.zp.data.com.vo.JobItemVO;
import cn.jx.zp.data.com.vo.JobListVO;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;

import com.blankj.utilcode.util.SizeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人端 - 推荐职位列表页面
 */
public class RecommendJobList_Activity extends BaseActivity  {

    private JobList_Form form;
    private PageContainer pageContainer;
    private FullJobList_Adapter adapter;

    /**
     * Returns the live form, so any change made through it affects the next loadData request.
     */
    public JobList_Form getForm() {
        return form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_recommendjob);
        this.form = new JobList_Form();
        form.setPageNum(1);
        form.setRecommend(true);
        ((TextView)findViewById(R.id.nav_title)).setText("职位推荐");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new FullJobList_Adapter();
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);

        // Must be assigned before the loadData call below, which calls pageContainer.loading() on
        // page 1.
        this.pageContainer = (PageContainer) findViewById(R.id.page_container);

        loadData();// 加载数据
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // pageNum only advances on success, so after a failed first page this stays true and a
        // retry reloads the whole list.
        boolean load = form.getPageNum() == 1;// 是第一页数据
        if (load) {//页容器：加载页面
            pageContainer.loading();
        }
        JobDao.getInstance().full_list(form, new JobDao.FullListResult() {
            @Override
            public void success(JobListVO result) {
                boolean hasNext = result.getPage().getHasNext();
                // The next request asks for the page after the one returned: a result with pageNum
                // 2 sets the form to 3.
                form.setPageNum(result.getPage().getPageNum()+1);
                List<JobItemVO> list = result.getPage().getList();
                List<Object> results = new ArrayList<>();// 构造集合
                for (JobItemVO vo : list) {
                    results.add(vo);
                    // A divider follows each job, so n jobs give 2n adapter items; no background
                    // colour is set on these dividers here.
                    results.add(new LineDivider_Obj(SizeUtils.dp2px(20)));// 加分割线
                }
                if (load) {//页容器：显示布局
                    adapter.setList(results);
                    adapter.getRecyclerView().scrollToPosition(0);
                    // Ends load-more when there is only one page, so scrolling to the bottom
                    // issues no further request.
                    if (!hasNext) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                    pageContainer.content();
                } else {
                    adapter.addData(results);
                    if (hasNext) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void error(String msg){
                if (load){//页容器：加载错误
                    // A failed first page fills the container with the message and a retry action
                    // that calls loadData again at page 1.
                    pageContainer.fail(msg,()->RecommendJobList_Activity.this.loadData());
                }else {
                    // A failed load-more shows the failed state, so the user can retry the page.
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
