/*
 * Shows a paged, filterable list of jobs with a two-level category filter. onLoad builds a
 * JobList_Form from intent extras, wires up the views and pickers, and calls loadData. The picker
 * callbacks and the load-more listener call back into loadData, which reads and advances the
 * shared form's page number. The first reply also carries the category tree, kept in
 * fullClassList; doCate1 and doCate2 turn it into picker options, and until it arrives the
 * category buttons do nothing. A sequence counter lets only the newest request's result reach the
 * UI.
 */
package cn.calvovik.zp.ui.com.job.list;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.yhandroid.picker.GridSortPicker;
import cn.jalvozo.yhandroid.picker.JPicker;
import cn.jalvozo.yhandroid.picker.model.OptionModel;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.BooleanUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.com.dao.JobDao;
import cn.jx.zp.data.com.form.JobList_Form;
import cn.jx.zp.data.com.vo.JobItemVO;
import cn.jx.zp.data.com.vo.JobListVO;
import cn.jx.zp.data.core.model.TreeOption;
import cn.calvovik.per.R;
import cn.calvovik.per.SearchActivity;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;

import com.blankj.utilcode.util.SizeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FullJobList_Activity extends BaseActivity {

    /**
     * Shared request state: the filters plus the next page number. loadData advances the page
     * number after each successful page, and the category handlers reset it to 1.
     */
    private JobList_Form form;
    private FullJobList_Adapter adapter;
    private StatusLayout statusLayout;
    private List<TreeOption> fullClassList;
    private GridSortPicker smallSortPicker;
    private GridSortPicker bigSortPicker;
    private LinearLayout _cate1;
    private LinearLayout _cate2;

    public JobList_Form getForm() {
        return form;
    }

    @Override
    protected void onLoad() {
        setContentView(R.layout.view_jobshascate);

        // Intent extras seed the filters. An id of 0 means no filter, so in that case the form's
        // class ids stay unset.
        boolean jizhao = getIntent().getBooleanExtra("jizhao", false);
        int cate1Id = getIntent().getIntExtra("cate1Id", 0);
        int cate2Id = getIntent().getIntExtra("cate2Id", 0);
        String cate1Name = getIntent().getStringExtra("cate1");
        String cate2Name = getIntent().getStringExtra("cate2");

        this.form = new JobList_Form();
        this.form.setPageNum(1);
        this.form.setFetchFullClass(true);
        this.form.setJizhao(jizhao);
        if (cate1Id != 0) this.form.setBigClassId(cate1Id);
        if (cate2Id != 0) this.form.setSmallClassId(cate2Id);

        // Fallback button labels, used when no category name was passed in.
        if (StrUtil.isEmpty(cate1Name)) cate1Name = "职位类别";
        if (StrUtil.isEmpty(cate2Name)) cate2Name = "小类";

        this._cate1 = findViewById(R.id._cate1);
        this._cate2 = findViewById(R.id._cate2);

        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        ImageButton nav_right = findViewById(R.id.nav_right);
        nav_right.setImageResource(R.drawable.ic_share);
        nav_right.setOnClickListener(v -> doShare());

        ((TextView) findViewById(R.id.nav_search_text)).setText("请输入职位或企业名称");
        findViewById(R.id.nav_search).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));

        ((TextView) _cate1.getChildAt(0)).setText(cate1Name);
        ((TextView) _cate2.getChildAt(0)).setText(cate2Name);

        this.statusLayout = findViewById(R.id.statusLayout);
        this.statusLayout.setOnErrorClickListener(this::loadData);

        this._cate1.setOnClickListener(v -> doCate1());
        this._cate2.setOnClickListener(v -> doCate2());

        // Picking any class clears the jizhao flag taken from the intent, so the filtered list is
        // no longer limited by it.
        this.bigSortPicker = JPicker.initGridPicker(this, model -> {
            this.form.setJizhao(false);
            changeBigClass(model);
        });
        this.smallSortPicker = JPicker.initGridPicker(this, model -> {
            this.form.setJizhao(false);
            changeSmallClass(model);
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new FullJobList_Adapter();
        recyclerView.setAdapter(adapter);

        // Load-more reuses loadData, which fetches the page stored in form; a success has already
        // moved that number past the last page shown.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);

        loadData();
    }

    /**
     * Lists only the top-level classes, and does nothing before the first reply has filled
     * fullClassList.
     */
    private void doCate1() {
        if (fullClassList != null) {
            List<OptionModel> options = new ArrayList<>();
            for (TreeOption optionO : fullClassList) {
                options.add(new OptionModel(optionO.getId(), optionO.getName()));
            }
            JPicker.showGridPicker(this, bigSortPicker, _cate1, options);
        }
    }

    private void doCate2() {
        if (fullClassList != null) {
            // The small-class options are the children of the chosen big class, so a big class
            // must be picked first; both null and 0 count as unset.
            if (form.getBigClassId() == null || form.getBigClassId().equals(0)) {
                ToastDialog.show("请先选择大类");
                return;
            }

            List<OptionModel> options = new ArrayList<>();
            for (TreeOption optionO : fullClassList) {
                // Finds the chosen big class in the tree and offers its children. If no id
                // matches, the picker is shown with an empty list.
                if (optionO.getId().equals(form.getBigClassId())) {
                    for (TreeOption option : optionO.getChildren()) {
                        options.add(new OptionModel(option.getId(), option.getName()));
                    }
                    break;
                }
            }
            JPicker.showGridPicker(this, smallSortPicker, _cate2, options);
        }

    }

    /**
     * Switching the big class resets the small-class label and id and restarts at page 1, so
     * results for the old subclass are not mixed in.
     */
    public void changeBigClass(OptionModel model) {
        ((TextView) _cate1.getChildAt(0)).setText(model.getName());
        ((TextView) _cate2.getChildAt(0)).setText("小类");

        this.form.setPageNum(1);
        this.form.setBigClassId(model.getId());
        this.form.setSmallClassId(null);
        loadData();
    }

    public void changeSmallClass(OptionModel model) {
        ((TextView) _cate2.getChildAt(0)).setText(model.getName());

        this.form.setPageNum(1);
        this.form.setSmallClassId(model.getId());
        loadData();
    }

    /**
     * Counts requests. Each loadData call takes the next number, and callbacks whose number is no
     * longer the latest are dropped.
     */
    private int loadSeq;

    private void loadData() {
        // Example: page 2 is loading with seq 4 when the user picks a class and seq 5 starts. When
        // the seq 4 reply arrives, 4 != 5, so it neither appends rows nor moves the page number.
        final int seq = ++loadSeq;
        // Computed before the request, so the callbacks choose between the full-screen status and
        // the load-more footer by the page that was asked for.
        boolean isFirstPage = this.form.getPageNum() == 1;
        if (isFirstPage) this.statusLayout.showLoading();

        JobDao.getInstance().full_list(this.form, new JobDao.FullListResult() {
            @Override
            public void success(JobListVO vo) {
                if (seq != loadSeq) return;
                // The category tree is requested only once, because the flag is cleared after the
                // first successful reply.
                if (BooleanUtil.isTrue(form.getFetchFullClass())) {
                    fullClassList = vo.getFullClassList();
                    form.setFetchFullClass(false);
                }

                List<JobItemVO> jobList = vo.getPage().getList();

                if (jobList.isEmpty()) {
                    if (isFirstPage) {
                        statusLayout.showEmpty();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                    return;
                }

                boolean hasNext = vo.getPage().getHasNext();
                // The next request fetches the page after the one the server returned; for
                // example, a reply for page 3 sets pageNum to 4.
                form.setPageNum(vo.getPage().getPageNum() + 1);

                List jobs = new ArrayList();

                // each job is followed by a divider row
                for (JobItemVO item : jobList) {
                    jobs.add(item);
                    jobs.add(new LineDivider_Obj(SizeUtils.dp2px(20f)));
                }

                // A first page replaces all rows and scrolls to the top. A later page is appended,
                // and the footer is told whether more pages remain.
                if (isFirstPage) {
                    adapter.setList(jobs);
                    adapter.getRecyclerView().scrollToPosition(0);

                    if (!hasNext) adapter.getLoadMoreModule().loadMoreEnd();

                    statusLayout.hide();
                } else {
                    adapter.addData(jobs);

                    if (hasNext)
                        adapter.getLoadMoreModule().loadMoreComplete();
                    else
                        adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void error(String msg) {
                if (seq != loadSeq) return;
                // A failed first page replaces the screen with an empty view carrying the message.
                // A failed later page leaves the footer in its retry state.
                if (isFirstPage) {
                    statusLayout.showEmpty(msg);
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    public void doShare() {
        // Unset class ids go into the shared link as 0, so with no filter both query values are 0;
        // the shared text and the web link are the same string.
        int bigClassId = form.getBigClassId() == null ? 0 : form.getBigClassId();
        int smallClassId = form.getSmallClassId() == null ? 0 : form.getSmallClassId();
        String content = "https://m.jobboard.example/jobsearch/?C=" + bigClassId + "&sC=" + smallClassId;
        String webpage_url = "https://m.jobboard.example/jobsearch/?C=" + bigClassId + "&sC=" + smallClassId;

        WXShareDTO shareDTO = new WXShareDTO();
        shareDTO.setTitle("找工作");
        shareDTO.setContent(content);
        shareDTO.setImage("https://app.jobboard.example/images/app/logo.png");
        shareDTO.setWebpage_url(webpage_url);
        WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, shareDTO);
    }
}
