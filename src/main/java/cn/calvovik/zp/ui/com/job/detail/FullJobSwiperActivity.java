/*
 * Shows job detail pages in a horizontal pager, starting from the job ids and position passed in
 * the launching intent, and fetches more ids page by page as the user reaches the last one. The
 * intent's "form" JSON becomes the list query, and its page number moves forward after each
 * successful fetch. dataList is handed to the adapter by reference, so ids the adapter appends are
 * the ones the size check here sees. hasNext and loading allow one request at a time and none
 * after the last page or an error.
 */
package cn.calvovik.zp.ui.com.job.detail;

import androidx.viewpager2.widget.ViewPager2;

import cn.jx.core.ui.activity.BaseFragmentActivity;
import cn.jx.core.util.JSONUtil;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.form.JobList_Form;
import cn.jx.zp.data.com.vo.JobItemVO;
import cn.jx.zp.data.com.vo.JobListVO;
import cn.calvovik.per.R;

import java.util.ArrayList;
import java.util.List;

public class FullJobSwiperActivity extends BaseFragmentActivity {

    ViewPager2 viewPager;
    FullJobSwiperAdapter adapter;

    List<Integer> dataList = new ArrayList<>();

    private JobList_Form form;

    private boolean hasNext = true;

    private boolean loading = false;

    @Override
    protected void onLoad() {
        super.onLoad();

        setContentView(R.layout.zp_ui_full_job_swiper);

        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("ids");
        int current = getIntent().getIntExtra("current", 0);

        form = JSONUtil.toObject(getIntent().getStringExtra("form"), JobList_Form.class);

        adapter = new FullJobSwiperAdapter(this);
        // The intent must carry an "ids" list; addAll on null throws NullPointerException.
        dataList.addAll(ids);
        adapter.setDataList(dataList);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Fires only on the last loaded page: with 20 ids, landing on position 19 requests
                // the next page unless a request is running or paging has ended.
                if (dataList.size() - 1 == position && hasNext && !loading) {
                    loadNextPage();
                }
            }
        });
        viewPager.setCurrentItem(current, false);
    }

    private void loadNextPage() {
        loading = true;
        JobDao.getInstance().full_list(form, new JobDao.FullListResult() {

            @Override
            public void success(JobListVO data) {
                // Cleared first so a later swipe to the new last page can fetch again.
                loading = false;
                hasNext = data.getPage().getHasNext();
                // The next request asks for the page after the one returned: a response with
                // pageNum 2 sets the form to 3.
                form.setPageNum(data.getPage().getPageNum() + 1);

                List<JobItemVO> jobItemList = data.getPage().getList();
                List<Integer> ids = new ArrayList<>();
                for (JobItemVO item : jobItemList) {
                    ids.add(item.getId());
                }

                adapter.addDataList(ids);
            }

            @Override
            public void error(String msg) {
                loading = false;
                // An error ends paging for the life of this activity; there is no retry.
                hasNext = false;
            }
        });
    }

}
