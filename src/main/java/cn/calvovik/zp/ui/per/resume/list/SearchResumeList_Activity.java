/*
 * Shows paged resume search results for a keyword passed in the launching intent. onCreate fills
 * the request form, sets up the title and back button, the list and its load-more hook, then loads
 * page one. loadData sends the form through ResumeDao and routes each result either to the
 * full-page container for page one or to the adapter's load-more state for later pages.
 */
package cn.calvovik.zp.ui.per.resume.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.ui.widget.page_container.PageContainer;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.per.dao.ResumeDao;
import cn.jx.zp.data.per.form.ResumeList_Form;
import cn.jx.zp.data.per.vo.ResumeItemVO;
import cn.jx.zp.data.per.vo.ResumeListVO;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 搜索结果列表页
 */
public class SearchResumeList_Activity extends BaseActivity {
    private PageContainer pageContainer;
    private FullResumeList_Adapter adapter;

    @Getter
    ResumeList_Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_perlistactivity);

        form = new ResumeList_Form();
        form.setPageNum(1);
        Intent intent = getIntent();
        // The keyword comes from the "keywords" intent extra and may be null or empty.
        form.setKey(intent.getStringExtra("keywords"));


        initNav();
        initRecycler();
        // Must be assigned before loadData, which shows the loading state on it for page 1.
        pageContainer = findViewById(R.id.page_container);

        loadData();
    }

    private void initNav(){
        TextView title = findViewById(R.id.nav_title);
        // Uses the keyword as the title when it is non-empty, otherwise the fixed label.
        title.setText(StrUtil.isNotEmpty(form.getKey())?form.getKey():"简历");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    private void initRecycler(){
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FullResumeList_Adapter();
        // Each load-more request reruns loadData with the form's current page number.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(){
        // Fixed when the request is sent: page 1 uses the page container, later pages only the
        // load-more state.
        boolean isFirstPage = form.getPageNum().equals(1);
        if(isFirstPage){
            pageContainer.loading();
        }
        ResumeDao.getInstance().full_list(form, new ResumeDao.FullListResult() {
            @Override
            public void success(ResumeListVO vo) {
                List<ResumeItemVO> list = vo.getPage().getList();
                // Empty result: the empty state on page 1, the end of loading on later pages.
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
                // Keeps the page number reported by the response in the form for the next request.
                form.setPageNum(vo.getPage().getPageNum());
                List<Object> data = new ArrayList<>();
                // Each resume is followed by a divider entry, so 4 resumes add 8 adapter items.
                for(ResumeItemVO item:list){
                    data.add(item);
                    data.add(new BlockDivider_Obj());
                }
                // Page 1 replaces the list and scrolls to the top, ending load-more at once when
                // there is no next page; later pages are appended.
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
                // A page 1 error shows a retry that reruns loadData; a later page marks load-more
                // as failed.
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
