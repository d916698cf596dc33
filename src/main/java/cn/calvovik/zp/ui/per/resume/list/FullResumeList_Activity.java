/*
 * Shows a paged list of full-time resumes filtered by category. onLoad builds the form, navigation
 * bar, class pickers and recycler, then calls loadData. The pickers, the load-more hook and the
 * retry button all lead back to loadData, which sends the shared form to ResumeDao and renders the
 * reply. The first successful reply also delivers the two-level class tree, which the pickers need
 * before they can open. A sequence counter lets only the latest request's reply change the screen.
 */
package cn.calvovik.zp.ui.per.resume.list;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.picker.GridSortPicker;
import cn.jalvozo.yhandroid.picker.JPicker;
import cn.jalvozo.yhandroid.picker.model.OptionModel;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.widget.page_container.PageContainer;
import cn.jx.core.util.BooleanUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.core.model.TreeOption;
import cn.jx.zp.data.per.dao.ResumeDao;
import cn.jx.zp.data.per.form.ResumeList_Form;
import cn.jx.zp.data.per.vo.ResumeItemVO;
import cn.jx.zp.data.per.vo.ResumeListVO;
import cn.calvovik.com.view.SearchActivity;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全日制简历列表
 */
public class FullResumeList_Activity extends BaseActivity {

    /**
     * These are tappable filter bars; child 0 of each is the TextView that shows the current
     * selection or its placeholder.
     */
    private LinearLayout _bigClass, _smallClass;

    /**
     * Both pickers are created once in initNav and reused; selecting an option calls
     * changeBigClass or changeSmallClass.
     */
    private GridSortPicker bigSortPicker;
    private GridSortPicker smallSortPicker;

    private PageContainer pageContainer;

    /**
     * Holds the filter and page state sent with every request; loadData and the change handlers
     * read and write it in place.
     */
    private ResumeList_Form form;

    private FullResumeList_Adapter adapter;

    /**
     * 职位大小类
     */
    private List<TreeOption> fullClassList;

    /**
     * Returns the live form object, so changes made through it affect the next request.
     */
    public ResumeList_Form getForm() {
        return form;
    }

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_front_activity_resumelist);

        // Page 1 makes the first loadData a full load, and the fetch flag asks for the class tree,
        // which success clears after storing the tree.
        form = new ResumeList_Form();
        form.setPageNum(1);
        form.setFetchFullClass(true);

        initNav();
        initRecycler();
        pageContainer = findViewById(R.id.page_container);

        // Runs after initRecycler and the page_container lookup, since loadData uses pageContainer
        // at once and the adapter when the reply arrives.
        loadData();
    }

    private void initNav() {
        findViewById(R.id.nav_left).setOnClickListener((view) -> back());

        ImageButton button = findViewById(R.id.nav_right);
        button.setImageResource(R.drawable.ic_share);
        button.setOnClickListener(view -> doShare());

        TextView searchText = findViewById(R.id.nav_search_text);
        searchText.setText("请输入编号/职位/姓名");
        findViewById(R.id.nav_search).setOnClickListener(view -> startActivity(new Intent(FullResumeList_Activity.this, SearchActivity.class)));

        _bigClass = findViewById(R.id.bigClass_view);
        _smallClass = findViewById(R.id.smallClass_view);

        ((TextView) _bigClass.getChildAt(0)).setText("职位类别");
        ((TextView) _smallClass.getChildAt(0)).setText("小类");

        // The method references bind the selection callbacks; each picker stays hidden until its
        // bar is tapped.
        bigSortPicker = JPicker.initGridPicker(this, this::changeBigClass);
        smallSortPicker = JPicker.initGridPicker(this, this::changeSmallClass);

        _bigClass.setOnClickListener(view -> showBigClassPicker());
        _smallClass.setOnClickListener(view -> showSmallClassPicker());
    }

    private void showBigClassPicker() {
        // The class tree is absent until a successful reply arrives, so taps before that do
        // nothing.
        if (fullClassList == null) {
            return;
        }
        List<OptionModel> list = new ArrayList<>();
        for (TreeOption option : fullClassList) {
            list.add(new OptionModel(option.getId(), option.getName()));
        }
        JPicker.showGridPicker(this, bigSortPicker, _bigClass, list);
    }

    private void showSmallClassPicker() {
        if (fullClassList == null) {
            return;
        }
        // Small classes are children of the chosen big class, so a big class must be picked first.
        if (form.getBigClassId() == null) {
            ToastDialog.show("请先选择大类");
            return;
        }
        List<OptionModel> list = new ArrayList<>();
        for (TreeOption option : fullClassList) {
            // Finds the chosen big class and lists only its children; if no id matches, the picker
            // opens empty.
            if (option.getId().equals(form.getBigClassId())) {
                for (TreeOption o2 : option.getChildren()) {
                    list.add(new OptionModel(o2.getId(), o2.getName()));
                }
                break;
            }
        }
        JPicker.showGridPicker(this, smallSortPicker, _smallClass, list);
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FullResumeList_Adapter();
        // Scrolling to the end calls loadData again with the form's current page number.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Picking a big class drops the small-class filter, whose options belonged to the previous big
     * class, and restarts at page 1 so the reply replaces the list.
     */
    public void changeBigClass(OptionModel optionModel) {
        form.setBigClassId(optionModel.getId());
        form.setSmallClassId(null);
        form.setPageNum(1);

        ((TextView) _bigClass.getChildAt(0)).setText(optionModel.getName());
        ((TextView) _smallClass.getChildAt(0)).setText("小类");

        loadData();
    }

    /**
     * Keeps the big class and restarts at page 1 with the new small class.
     */
    public void changeSmallClass(OptionModel optionModel) {
        form.setSmallClassId(optionModel.getId());
        form.setPageNum(1);

        ((TextView) _smallClass.getChildAt(0)).setText(optionModel.getName());

        loadData();
    }

    /**
     * Each loadData call increments this counter, and each reply is checked against the value its
     * request was sent with. For example, if load-more request 3 is pending when a class change
     * starts request 4, reply 3 is dropped.
     */
    private int loadSeq;

    /**
     * 加载数据 & 判断是否还有下一页
     */
    private void loadData() {
        final int seq = ++loadSeq;
        // This is decided when the request is sent: page 1 replaces the rows and uses the
        // full-page states, while any other page appends rows and uses the load-more footer.
        final boolean firstPage = form.getPageNum().equals(1);

        if (firstPage) {
            pageContainer.loading();
        }
        ResumeDao.getInstance().full_list(form, new ResumeDao.FullListResult() {
            @Override
            public void success(ResumeListVO listVO) {
                if (seq != loadSeq) {
                    return;
                }
                // The class tree is taken from the first current reply that succeeds, and then no
                // longer requested.
                if (BooleanUtil.isTrue(form.getFetchFullClass())) {
                    fullClassList = listVO.getFullClassList();
                    form.setFetchFullClass(false);
                }

                List<ResumeItemVO> list = listVO.getPage().getList();
                // An empty page means no results on page 1, or no more rows when appending; the
                // page number is left unchanged.
                if (list.isEmpty()) {
                    if (firstPage) {
                        pageContainer.empty();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                    return;
                }

                boolean hasNext = listVO.getPage().getHasNext();
                // Stores the page number the reply reports, and the next call sends it as is.
                form.setPageNum(listVO.getPage().getPageNum());
                // Each resume is followed by a divider row, so 3 resumes become 6 rows alternating
                // resume and divider.
                List<Object> temp = new ArrayList<>();
                for (ResumeItemVO item : list) {
                    temp.add(item);
                    temp.add(new BlockDivider_Obj());
                }

                if (firstPage) {
                    // Jumps to the top so the replaced rows are shown from their start.
                    adapter.getRecyclerView().scrollToPosition(0);
                    adapter.setList(temp);
                    // With a single page the footer is set to its end state at once, so scrolling
                    // requests nothing more.
                    if (!hasNext) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                    pageContainer.content();
                } else {
                    adapter.addData(temp);
                    // loadMoreComplete lets the footer trigger the next load; loadMoreEnd stops
                    // further loads.
                    if (hasNext) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void error(String msg) {
                // A stale failure is ignored, as a stale success is.
                if (seq != loadSeq) {
                    return;
                }
                if (firstPage) {
                    // On page 1 the full-page failure view offers a retry that repeats loadData
                    // with the same form; on later pages the footer is marked failed instead.
                    pageContainer.fail(msg, () -> loadData());
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    public void doShare() {
        // Missing class ids are sent as 0, so with big class 5 and no small class the query
        // carries bigClassId=5 and smallClassId=0.
        int bigClassId = form.getBigClassId() == null ? 0 : form.getBigClassId();
        int smallClassId = form.getSmallClassId() == null ? 0 : form.getSmallClassId();
        String name = "https://m.recruit.example/persearch?bigClassId=" + bigClassId + "&smallClassId=" + smallClassId;
        String url = "https://m.recruit.example/persearch?bigClassId=" + bigClassId + "&smallClassId=" + smallClassId;
        // The share payload uses the same query for its text and its target page, then opens the
        // sheet share as a web page.
        WXShareDTO dto = new WXShareDTO();
        dto.setTitle("找人才");
        dto.setContent(name);
        dto.setImage("https://app.recruit.example/images/logo.png");
        dto.setWebpage_url(url);
        WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, dto);
    }

}
