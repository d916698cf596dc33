/*
 * Shows full resume details one per page in a ViewPager2, starting from the id list and position
 * passed in the intent. When the last page is selected, more pages exist and no load is running,
 * it fetches the next page of the list with the form deserialized from the intent. The returned
 * ids are then appended to the adapter. The hasNext and loading flags keep requests from repeating
 * or running on past the end.
 */
package cn.calvovik.zp.ui.per.resume.detail;

import androidx.viewpager2.widget.ViewPager2;

import cn.jx.core.ui.activity.BaseFragmentActivity;
import cn.jx.core.util.JSONUtil;
import cn.jx.zp.data.per.dao.ResumeDao;
import cn.jx.zp.data.per.form.ResumeList_Form;
import cn.jx.zp.data.per.vo.ResumeItemVO;
import cn.jx.zp.data.per.vo.ResumeListVO;
import cn.calvovik.per.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历详情 可以滑动的
 */
public class FullResumeSwiperActivity extends BaseFragmentActivity {
    FullResumeSwiperAdapter adapter;
    ViewPager2 viewPager;
    /**
     * This is the same list object the adapter holds, so ids the adapter appends show up here and
     * the last-page check follows them.
     */
    List<Integer> dataList = new ArrayList<>();
    private ResumeList_Form form;
    private boolean hasNext = true;
    private boolean loading = false;
    @Override
    protected void onLoad() {
        super.onLoad();
        setContentView(R.layout.zp_ui_full_job_swiper);

        ArrayList<Integer> resume_ids = getIntent().getIntegerArrayListExtra("ids");
        int current = getIntent().getIntExtra("current",0);

        form = JSONUtil.toObject(getIntent().getStringExtra("form"), ResumeList_Form.class);

        adapter = new FullResumeSwiperAdapter(this);
        dataList.addAll(resume_ids);
        adapter.setDataList(dataList);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                // 滑到最后一页时加载下一页
                if (dataList.size() - 1 == position && hasNext && !loading){
                    loadNextPage();
                }
            }
        });
        // Passing false jumps straight to the chosen page without scrolling through the pages
        // before it.
        viewPager.setCurrentItem(current,false);
    }

    private void loadNextPage(){
        // Set before the request, so selecting the last page again while the load runs cannot
        // start a second load.
        loading = true;
        ResumeDao.getInstance().full_list(form, new ResumeDao.FullListResult() {
            @Override
            public void success(ResumeListVO data) {
                // Keeps the page number the server reported in the form, so the next request is
                // sent with it.
                form.setPageNum(data.getPage().getPageNum());
                hasNext = data.getPage().getHasNext();
                loading = false;
                List<Integer> newList = new ArrayList<>();
                for (ResumeItemVO resume : data.getPage().getList()) {
                    newList.add(resume.getId());
                }
                adapter.addDataList(newList);
            }

            @Override
            public void error(String msg) {
                // A failed load stops all further paging for this screen.
                hasNext = false;
                loading = false;
            }
        });
    }
}
