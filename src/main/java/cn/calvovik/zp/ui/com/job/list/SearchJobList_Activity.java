/*
 * Job search screen that reads keywords from the launching intent, shows them in the title and
 * pages through JobDao results for them. onCreate builds the form at page 1, sets up the list
 * through initRecycler, then calls loadData once. loadData replaces the list for page 1 and
 * appends later pages, placing a divider after every job, and uses the page container for loading,
 * content and first-page failure.
 */
package cn.calvovik.zp.ui.com.job.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.core.util.JString;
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
 * 搜索职位列表页面
 */
public class SearchJobList_Activity extends BaseActivity {

    private JobList_Form form;

    public JobList_Form getForm() {
        return form;
    }

    private PageContainer pageContainer;
    private FullJobList_Adapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_jobsearchlist);
        form = new JobList_Form();
        form.setPageNum(1);


        String keywords = getIntent().getStringExtra("keywords");
        // Only a non-empty keyword is set on the form; otherwise the form's key is left unset.
        if (JString.isNotEmpty(keywords)){
            form.setKey(keywords);
        }
        // A missing extra leaves the title as just "搜索-".
        String title = "搜索-"+(keywords == null ? "" : keywords);
        ((TextView)findViewById(R.id.nav_title)).setText(title);
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        initRecycler();// 初始化列表

        // Looked up before loadData, whose first call shows the container's loading state.
        pageContainer = (PageContainer) findViewById(R.id.page_container);
        loadData();
    }

    /**
     *  加载数据
     */
    private void loadData(){
        // Stays true until a page succeeds, since the page number only moves forward on success.
        boolean load = form.getPageNum() == 1;
        if (load) {//页容器：加载页面
            pageContainer.loading();
        }
        JobDao.getInstance().full_list(form, new JobDao.FullListResult() {
            @Override
            public void success(JobListVO result) {
                boolean hasNext = result.getPage().getHasNext();
                // The next load-more asks for the page after the returned one, e.g. returned page
                // 1 moves the form to 2.
                form.setPageNum(result.getPage().getPageNum()+1);

                List<JobItemVO> list = result.getPage().getList();
                List<Object> results = new ArrayList<>();
                for (JobItemVO vo : list) {
                    results.add(vo);
                    results.add(new LineDivider_Obj(SizeUtils.dp2px(20)));
                }
                if (load) {//页容器：显示布局
                    adapter.setList(results);
                    // A fresh first page replaces earlier items and returns the view to the top.
                    adapter.getRecyclerView().scrollToPosition(0);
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
                    // The retry action reruns loadData, still at page 1 because a failed request
                    // leaves pageNum unchanged.
                    pageContainer.fail(msg,()->{loadData();});
                }else {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecycler(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        
        adapter = new FullJobList_Adapter();
        recyclerView.setAdapter(adapter);

        // Load-more calls loadData, which reads the advanced page number from the form and appends
        // the results.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);
    }
}
