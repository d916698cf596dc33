/*
 * Shows jobs near the user under four tabs: all nearby, recommended, a two-level category filter
 * and a town filter. Every filter change builds a fresh JobList_Form that carries over only pt and
 * the fetch flags, then calls loadData. loadData posts the form as JSON, parses the reply by hand
 * and posts its list and status updates to the main thread. Each of those updates compares the
 * form it sent with the current form, so replies for a replaced filter are dropped. The first
 * reply also fills the category tree and the town grid, which the category pickers and town taps
 * then use.
 */
package cn.calvovik.zp.ui.com.job.list;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.yhandroid.picker.GridSortPicker;
import cn.jalvozo.yhandroid.picker.JPicker;
import cn.jalvozo.yhandroid.picker.model.OptionModel;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.form.JobList_Form;
import cn.jx.zp.data.com.vo.Old_JobItemVO;
import cn.calvovik.per.R;
import cn.calvovik.per.SearchActivity;
import cn.calvovik.zp.srv.dict.pojo.dto.DictDTO;
import cn.calvovik.zp.srv.per.pojo.dto.AreaSiteDTO;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.job.nearby.TownAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NearJobList_Activity extends BaseActivity {

    private TownAdapter townAdapter;
    private JobList_Form form;
    private NearJobList_Adapter adapter;
    private StatusLayout statusLayout;

    /**
     * Category tree from the first reply. It is null until then, and while it is null the category
     * buttons do nothing.
     */
    private List<DictDTO> fullClassList;
    private List<AreaSiteDTO> townList;
    private int townId;

    private GridSortPicker smallSortPicker;
    private GridSortPicker bigSortPicker;
    private LinearLayout _cate1;
    private LinearLayout _cate2;

    /**
     * Looks up the tab and category views, so it must run after setContentView.
     */
    private void initTab() {
        findViewById(R.id.tabAll).setOnClickListener(v -> changeTab(0));
        findViewById(R.id.tabRecommend).setOnClickListener(v -> changeTab(1));
        findViewById(R.id.tabFenlei).setOnClickListener(v -> changeTab(2));
        findViewById(R.id.tabTown).setOnClickListener(v -> changeTab(3));

        this._cate1 = findViewById(R.id._cate1);
        this._cate2 = findViewById(R.id._cate2);

        this._cate1.setOnClickListener(v -> doCate1());
        this._cate2.setOnClickListener(v -> doCate2());

        this.bigSortPicker = JPicker.initGridPicker(this, model -> changeBigClass(model));
        this.smallSortPicker = JPicker.initGridPicker(this, model -> changeSmallClass(model));
    }

    /**
     * Indexes 0 to 3 select all, recommended, category and town. Only the first two reload at
     * once; 2 and 3 just show a panel and wait for a pick.
     */
    private void changeTab(int index) {
        View tabAll_on = findViewById(R.id.tabAll_on);
        View tabRecommend_on = findViewById(R.id.tabRecommend_on);
        View tabFenlei_on = findViewById(R.id.tabFenlei_on);
        View tabTown_on = findViewById(R.id.tabTown_on);

        View[] tabs = new View[]{tabAll_on, tabRecommend_on, tabFenlei_on, tabTown_on};

        // Only the underline of the chosen tab is shown. An index outside 0 to 3 hides them all
        // and changes nothing else.
        for (int i = 0; i < 4; i++) {
            if (index == i) {
                tabs[i].setVisibility(View.VISIBLE);
            } else {
                tabs[i].setVisibility(View.GONE);
            }
        }

        if (index == 0) {
            findViewById(R.id.fenlei_layout).setVisibility(View.GONE);
            findViewById(R.id.town_layout).setVisibility(View.GONE);

            // The new form drops any class, town or recommend filter left from before. pt and the
            // fetch flags are copied, so the location and the one-time data requests carry over.
            JobList_Form form = new JobList_Form();
            form.setFetchFullClass(this.form.getFetchFullClass());
            form.setFetchTown(this.form.getFetchTown());
            form.setPt(this.form.getPt());
            form.setPageNum(1);
            form.setNearby(true);
            this.form = form;

            loadData();

        } else if (index == 1) {
            findViewById(R.id.fenlei_layout).setVisibility(View.GONE);
            findViewById(R.id.town_layout).setVisibility(View.GONE);

            JobList_Form form = new JobList_Form();
            form.setFetchFullClass(this.form.getFetchFullClass());
            form.setFetchTown(this.form.getFetchTown());
            form.setPt(this.form.getPt());
            form.setPageNum(1);
            form.setNearby(true);
            form.setRecommend(true);
            this.form = form;

            loadData();

        } else if (index == 2) {
            findViewById(R.id.fenlei_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.town_layout).setVisibility(View.GONE);

        } else if (index == 3) {
            findViewById(R.id.fenlei_layout).setVisibility(View.GONE);
            findViewById(R.id.town_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A town pick turns nearby off and filters by the town's getId4 value, again on a fresh form
     * starting at page 1.
     */
    private void clickTown(AreaSiteDTO dto) {
        JobList_Form form = new JobList_Form();
        form.setFetchFullClass(this.form.getFetchFullClass());
        form.setFetchTown(this.form.getFetchTown());
        form.setPt(this.form.getPt());
        form.setPageNum(1);
        form.setNearby(false);
        form.setTownId(dto.getArea().getId4());
        this.form = form;

        loadData();
    }

    @Override
    protected void onLoad() {
        // The first request asks for the town list and the category tree along with page 1 of
        // nearby jobs.
        this.form = new JobList_Form();
        this.form.setPageNum(1);
        this.form.setFetchTown(true);
        this.form.setFetchFullClass(true);
        this.form.setNearby(true);

        setContentView(R.layout.ui_nearjob_list);

        findViewById(R.id.nav_left).setOnClickListener(v -> finish());
        findViewById(R.id.nav_search).setOnClickListener(v -> clickSearch());

        this.initTab();

        this.statusLayout = findViewById(R.id.statusLayout);
        this.statusLayout.setOnErrorClickListener(this::loadData);

        RecyclerView townRecyclerView = findViewById(R.id.townRecyclerView);
        // Towns are laid out five per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        townRecyclerView.setLayoutManager(gridLayoutManager);
        this.townAdapter = new TownAdapter();
        this.townAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            AreaSiteDTO item = (AreaSiteDTO) baseQuickAdapter.getItem(position);
            // highlight the tapped town, reset the others
            for (int i = 0; i < baseQuickAdapter.getItemCount(); i++) {
                if (i == position) {
                    TextView text = (TextView) baseQuickAdapter.getViewByPosition(i, R.id.text);
                    if (text != null) text.setTextColor(getResources().getColor(R.color.text_orange));
                } else {
                    TextView text = (TextView) baseQuickAdapter.getViewByPosition(i, R.id.text);
                    if (text != null) text.setTextColor(getResources().getColor(R.color.text_black));
                }
            }
            clickTown(item);
        });
        townRecyclerView.setAdapter(townAdapter);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new NearJobList_Adapter();
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);
        recyclerView.setAdapter(adapter);

        this.loadData();
    }

    private void loadData() {
        boolean isFirstPage = this.form.getPageNum() == 1;
        if (isFirstPage) this.statusLayout.showLoading();
        // Keeps the exact form this request used, so the callbacks can tell whether a newer filter
        // has replaced it. Paging on the same filter keeps the same form object, so load-more
        // replies still pass the check.
        final JobList_Form reqForm = this.form;

        HttpUtil.Builder httpUtil = HttpUtil.with("/ui/g/com/fullJob/list_v1");
        httpUtil.add(this.form).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jo = JSON.parseObject(json);
                boolean success = jo.getBooleanValue("success");
                // A reply with success false shows the server message on a first page, or leaves
                // the footer in its retry state on a later page.
                if (!success) {
                    runOnUiThread(() -> {
                        if (reqForm != form) return;
                        if (isFirstPage) {
                            statusLayout.showEmpty(jo.getString("msg"));
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }

                    });
                    return;
                }

                // The flags live on reqForm. Example: if the user switches tab before the first
                // reply, the new form copied fetchTown as true, so its request fetches the towns
                // again.
                if (reqForm.getFetchFullClass()) {
                    fullClassList = jo.getJSONObject("data").getJSONArray("fullClassList").toJavaList(DictDTO.class);
                    reqForm.setFetchFullClass(false);
                }
                if (reqForm.getFetchTown()) {
                    townList = jo.getJSONObject("data").getJSONArray("areaSiteList").toJavaList(AreaSiteDTO.class);
                    reqForm.setFetchTown(false);

                    // The town grid is updated on the main thread before, and regardless of, the
                    // reqForm check below.
                    runOnUiThread(() -> townAdapter.setNewInstance(townList));
                }
                List<Old_JobItemVO> jobList = jo.getJSONObject("data").getJSONObject("page").getJSONArray("list").toJavaList(Old_JobItemVO.class);

                if (jobList.isEmpty()) {
                    runOnUiThread(() -> {
                        if (reqForm != form) return;
                        if (isFirstPage) {
                            statusLayout.showEmpty();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    });
                    return;
                }

                // Each job is followed by a 20 dp divider row, so a page of n jobs adds 2n rows.
                List jobs = new ArrayList();

                for (int i = 0; i < jobList.size(); i++) {
                    jobs.add(jobList.get(i));
                    jobs.add(new LineDivider_Obj(SizeUtils.dp2px(20f)));
                }

                int pageNum = jo.getJSONObject("data").getJSONObject("page").getIntValue("pageNum");
                // pageNum is advanced on reqForm, which is the same object as form while the reply
                // is current, so the next load-more asks for the following page.
                reqForm.setPageNum(pageNum + 1);

                // hasNext decides whether the footer allows another load. fastjson's
                // getBooleanValue reads a missing key as false, which ends paging.
                boolean hasNext = jo.getJSONObject("data").getJSONObject("page").getBooleanValue("hasNext");

                runOnUiThread(() -> {
                    if (reqForm != form) return;

                    // A first page replaces the rows and scrolls to the top; later pages are
                    // appended.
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
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    if (reqForm != form) return;
                    if (isFirstPage) {
                        statusLayout.showError();
                    } else {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }

    /**
     * Offers the top-level categories, and does nothing until the first reply fills fullClassList.
     */
    private void doCate1() {

        if (fullClassList != null) {
            List<OptionModel> options = new ArrayList<>();
            for (DictDTO optionO : fullClassList) {
                options.add(new OptionModel(optionO.getId(), optionO.getName()));
            }
            JPicker.showGridPicker(this, bigSortPicker, _cate1, options);

        }
    }

    private void doCate2() {
        if (fullClassList != null) {

            // Subcategories come from the chosen big class's children, so a big class must be
            // chosen first.
            if (form.getBigClassId() == null) {
                ToastDialog.show("请先选择大类");
                return;
            }

            List<OptionModel> options = new ArrayList<>();
            for (DictDTO optionO : fullClassList) {
                // If no big class matches the id, the picker opens with no options.
                if (optionO.getId().equals(form.getBigClassId())) {
                    for (DictDTO option : optionO.getChildren()) {
                        options.add(new OptionModel(option.getId(), option.getName()));
                    }
                    break;
                }
            }
            JPicker.showGridPicker(this, smallSortPicker, _cate2, options);
        }

    }

    public void changeBigClass(OptionModel model) {
        ((TextView) _cate1.getChildAt(0)).setText(model.getName());
        ((TextView) _cate2.getChildAt(0)).setText("小类");

        // Choosing a big class leaves any recommend or town filter behind: the fresh form keeps
        // nearby on and carries over only pt and the fetch flags.
        JobList_Form form = new JobList_Form();
        form.setFetchFullClass(this.form.getFetchFullClass());
        form.setFetchTown(this.form.getFetchTown());
        form.setPt(this.form.getPt());
        form.setPageNum(1);
        form.setNearby(true);
        form.setBigClassId(model.getId());
        this.form = form;

        loadData();
    }

    public void changeSmallClass(OptionModel model) {
        ((TextView) _cate2.getChildAt(0)).setText(model.getName());

        JobList_Form form = new JobList_Form();
        form.setFetchFullClass(this.form.getFetchFullClass());
        form.setFetchTown(this.form.getFetchTown());
        form.setPt(this.form.getPt());
        form.setPageNum(1);
        form.setNearby(true);
        // The big class is carried over from the current form, so the small class narrows it
        // rather than replacing it.
        form.setBigClassId(this.form.getBigClassId());
        form.setSmallClassId(model.getId());
        this.form = form;

        loadData();
    }

    private void clickSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }
}
