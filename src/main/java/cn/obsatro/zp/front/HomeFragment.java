/*
 * Builds the recruiting home screen for whichever side the app runs as, personal or company. The
 * screen is a header with search, menus, a banner and news, placed above a list of either jobs or
 * résumés, split into a latest tab and a recommended tab. Lifecycle callbacks read the login
 * state, pick the tab and call loadData, which sends the shared IndexForm through MainDao.index.
 * The form's flags say which sections to fetch, and the callback clears most of them once their
 * section is filled. Job lists are rebuilt whole on each change, while résumé lists are appended
 * page by page through the adapter's load-more module, which only the company side registers.
 * Pull-to-refresh drops all cached pages and rebuilds the form before loading again.
 */
package cn.obsatro.zp.front;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.common.activity.BianminActivity;
import cn.obsatro.zp.common.activity.SoubuActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.BooleanUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.com.vo.JobItemVO;
import cn.jx.zp.data.core.model.MyPage;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.data.main.dao.MainDao;
import cn.jx.zp.data.main.form.IndexForm;
import cn.jx.zp.data.main.vo.IndexVO;
import cn.jx.zp.data.main.vo.Index_NewsVO;
import cn.jx.zp.data.main.vo.Index_SliderVO;
import cn.jx.zp.data.per.vo.ResumeItemVO;
import cn.calvovik.per.R;
import cn.calvovik.per.SearchActivity;
import cn.obsatro.zp.common.activity.HtmlActivity;
import cn.calvovik.zp.consts.BizConsts;
import cn.calvovik.zp.ui.com.job.list.FullJobList_Activity;
import cn.calvovik.zp.ui.com.job.list.PartJobList_Activity;
import cn.calvovik.zp.ui.com.job.list.RecommendJobList_Activity;
import cn.calvovik.zp.ui.com.list.ComList_Activity;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.main.IndexMenuModel;
import cn.calvovik.zp.ui.main.index.Index_Adapter;
import cn.calvovik.zp.ui.other.fang.FangActivity;
import cn.calvovik.zp.ui.per.resume.list.FullResumeList_Activity;
import cn.calvovik.zp.ui.per.resume.list.PartResumeList_Activity;
import cn.calvovik.zp.ui.per.resume.list.RecommendResumeList_Activity;
import cn.calvovik.zp.util.MyUtils;

import com.blankj.utilcode.util.BarUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * Creates a form up front so getForm never returns null before onCreateView, where initForm
     * replaces it with a filled one.
     */
    public HomeFragment() {
        form = new IndexForm();
    }

    private RefreshLayout refreshLayout;
    public IndexForm getForm() {
        return form;
    }
    /**
     * Request flags and page numbers shared by every loadData call; the success callback reads it
     * and clears flags, so whatever is set when a request starts decides what that request
     * fetches.
     */
    private IndexForm form;
    private View headerView;
    private List<Index_SliderVO> sliderList = new ArrayList<>();
    /**
     * Defaults to the personal side until initAcc reads the real mode.
     */
    private boolean isPerApp = true;
    private boolean isPerLogin = false;
    private boolean isComLogin = false;
    /**
     * Cached pages stay null until their list has been loaded once; onResume, changeTabIndex and
     * setupJob use null to decide whether a fetch is still needed.
     */
    private MyPage<JobItemVO> lastJobPage;    //最新职位
    private MyPage<JobItemVO> recommendJobPage;    //推荐职位
    private MyPage<ResumeItemVO> lastResumePage;
    private MyPage<ResumeItemVO> recommendResumePage;

    private Index_Adapter adapter;
    private TextView _last;
    private TextView _recommend;
    /**
     * -1 means no tab chosen yet, 0 is the latest list and 1 is the recommended list;
     * setupTabIndex resolves -1 on the first resume.
     */
    private int listTabIndex=-1;

    /**
     * initAcc must run before initForm, because the form's flags depend on the side and login
     * state, and before init, which registers load-more only for the company side. The status-bar
     * margin keeps the refresh layout below a translucent bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zp_front_fragment_home,container,false);
        BarUtils.addMarginTopEqualStatusBarHeight(view.findViewById(R.id.refreshLayout));
        initAcc();
        initForm();
        init(view);
        return view;
    }

    /**
     * Rereads login state on every resume, so logging in or out elsewhere changes the tab choice.
     * Data is fetched here only while neither latest page exists, so the first load happens on the
     * first resume, not in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAcc();
        setupTabIndex();
        setupTabView();
        if(lastJobPage==null&&lastResumePage==null) {
            loadData();
        }
    }
    /**
     * Load-more pages through résumés only; for the current tab it raises that list's fetch flag
     * and lets loadData request the page number stored in the form by the previous answer.
     */
    private void init(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new Index_Adapter(this);
        if (!isPerApp) {
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
                if (listTabIndex == 0) {
                    form.setFetchLastResume(true);
                } else {
                    form.setFetchRecommendResume(true);
                }
                loadData();
            });
        }
        // The header must be built before the adapter is attached, since initHeaderView adds it to
        // this same adapter.
        initHeaderView();
        recyclerView.setAdapter(adapter);
        refreshLayout= view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
    }
    /**
     * Inflated with no parent, because the adapter owns the header's placement. The last and
     * recommended tabs share one listener that toggles the tab, so tapping either one switches to
     * the other.
     */
    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.zp_front_home_header, null);
        View searchLayout = headerView.findViewById(R.id.search_layout);

        //搜索提示
        TextView hintView = headerView.findViewById(R.id.search_hint);
        hintView.setText(MyAppUtil.isPerApp(getContext()) ? "输入你要找的工作或企业" : "请输入职位或姓名");

        searchLayout.setOnClickListener(view -> clickSearch());
        initMenus(headerView);
        //初始化消息
        initNews(headerView);

        _last = headerView.findViewById(R.id.last);
        _last.setOnClickListener(view1 -> changeTabIndex());
        _recommend = headerView.findViewById(R.id.recommend);
        _recommend.setOnClickListener(view1 -> changeTabIndex());
        headerView.findViewById(R.id.more).setOnClickListener(view1 -> more());
        adapter.addHeaderView(headerView);
    }
    /**
     * Opens the full list behind the current tab: the latest tab opens the job search or résumé
     * list, and the recommended tab opens the recommended page. Résumé and recommended pages go
     * through the MyUtils check helpers, which take the navigation as a callback.
     */
    private void more() {
        if (listTabIndex == 0) {
            //最新职位/最新简历
            if (isPerApp) {
                //职位搜索页
                Intent intent = new Intent(getContext(), FullJobList_Activity.class);
                intent.putExtra("cate1", "职位类别");
                intent.putExtra("cate1Id", 0);
                startActivity(intent);
            } else {
                //简历列表页
                MyUtils.clickWithComCheck(false, this.getActivity(), () -> startActivity(new Intent(getContext(), FullResumeList_Activity.class)));
            }
        } else {
            //推荐职位/推荐简历
            if (isPerApp) {
                //推荐职位搜索页
                MyUtils.clickWithPerCheck(false, this.getActivity(), () -> startActivity(new Intent(getContext(), RecommendJobList_Activity.class)));
            } else {
                //推荐简历搜索页
                MyUtils.clickWithComCheck(false, this.getActivity(), () -> startActivity(new Intent(getContext(), RecommendResumeList_Activity.class)));
            }
        }
    }

    /**
     * The three menu slots are filled from an ordered list. The personal side shows find job, find
     * company and find talent; the company side puts find talent first. Slot views stay fixed, and
     * only their icon, title and listener follow the order.
     */
    private void initMenus(View view) {
        IndexMenuModel item1 = new IndexMenuModel("找工作", R.drawable.index_menu_zgz, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFindJob();
            }
        });
        IndexMenuModel item2 = new IndexMenuModel("找企业", R.drawable.index_menu_zqy, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFindCom();
            }
        });
        IndexMenuModel item3 = new IndexMenuModel("找人才", R.drawable.index_menu_zrc, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFindPer();
            }
        });

        //菜单1
        View menu1 = view.findViewById(R.id.menu11);
        ImageView menu1Ic = view.findViewById(R.id.menu11_ic);
        TextView menu1Title = view.findViewById(R.id.menu11_title);

        //菜单2
        View menu2 = view.findViewById(R.id.menu12);
        ImageView menu2Ic = view.findViewById(R.id.menu12_ic);
        TextView menu2Title = view.findViewById(R.id.menu12_title);
        //菜单3
        View menu3 = view.findViewById(R.id.menu13);
        ImageView menu3Ic = view.findViewById(R.id.menu13_ic);
        TextView menu3Title = view.findViewById(R.id.menu13_title);

        List<IndexMenuModel> menuList;
        FragmentActivity activity = this.getActivity();
        //个人端
        if (isPerApp) {
            menuList = Arrays.asList(item1, item2, item3);
        } else {
            menuList = Arrays.asList(item3, item1, item2);
        }

        //菜单1
        JImage.with(activity).load(menuList.get(0).getIcResourceId()).into(menu1Ic);
        menu1Title.setText(menuList.get(0).getTitle());
        menu1.setOnClickListener(menuList.get(0).getOnClickListener());
        //菜单2
        JImage.with(activity).load(menuList.get(1).getIcResourceId()).into(menu2Ic);
        menu2Title.setText(menuList.get(1).getTitle());
        menu2.setOnClickListener(menuList.get(1).getOnClickListener());
        //菜单3
        JImage.with(activity).load(menuList.get(2).getIcResourceId()).into(menu3Ic);
        menu3Title.setText(menuList.get(2).getTitle());
        menu3.setOnClickListener(menuList.get(2).getOnClickListener());

        //兼职信息
        view.findViewById(R.id.partInfo).setOnClickListener(v -> {
            if (isPerApp) {
                startActivity(new Intent(getContext(), PartJobList_Activity.class));
            } else {
                MyUtils.clickWithComCheck(true, getActivity(), () -> startActivity(new Intent(getContext(), PartResumeList_Activity.class)));
            }
        });
        //急招
        view.findViewById(R.id.jizhao).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FullJobList_Activity.class);
            intent.putExtra("jizhao", true);
            startActivity(intent);
        });
        //房产频道
        view.findViewById(R.id.fang).setOnClickListener(v -> startActivity(new Intent(getContext(), FangActivity.class)));
        view.findViewById(R.id.mlh).setOnClickListener(v -> startActivity(new Intent(getContext(), SoubuActivity.class)));
        view.findViewById(R.id.periphery).setOnClickListener(v -> startActivity(new Intent(getContext(), BianminActivity.class)));
    }
    /**
     * Only the flag for the current side is refreshed; the other side's login flag keeps whatever
     * value it last had.
     */
    private void initAcc() {
        isPerApp = MyAppUtil.isPerApp(getContext());
        if (isPerApp) {
            isPerLogin = SecurityUtil.isPerLogin();
        } else {
            isComLogin = SecurityUtil.isComLogin();
        }
    }
    /**
     * Builds a fresh form: banner and news are always requested, and the latest list for the
     * current side starts at page 1. The recommended list is requested only when the user is
     * logged in on that side.
     */
    private void initForm() {
        IndexForm form = new IndexForm();
        form.setFetchBanner(true);
        form.setFetchNews(true);
        if (isPerApp) {
            form.setFetchLastJob(true);
            form.setLastJob_pageNum(1);
            if (isPerLogin) {
                form.setFetchRecommendJob(true);
                form.setRecommendJob_pageNum(1);
            }
        } else {
            form.setFetchLastResume(true);
            form.setLastResume_pageNum(1);
            if (isComLogin) {
                form.setFetchRecommendResume(true);
                form.setRecommendResume_pageNum(1);
            }
        }
        this.form = form;
    }
    /**
     * Clears every cached page and resets the form to page 1, so onResume and the tab logic treat
     * all lists as unloaded. The adapter's rows are cleared before loading, so appended résumé
     * pages start from empty.
     */
    private void refreshData() {
        lastJobPage = null;
        recommendJobPage = null;
        lastResumePage = null;
        recommendResumePage = null;
        initForm();
        adapter.getData().clear();
        loadData();
    }
    private void loadData() {
        // The résumé lists this request asks for: the shared form may ask for another list before
        // this answer comes (a load-more after a tab switch), and the answer holds only these.
        final boolean askedLastResume = BooleanUtil.isTrue(form.getFetchLastResume());
        final boolean askedRecommendResume = BooleanUtil.isTrue(form.getFetchRecommendResume());
        // Sections are applied in a fixed order: banner, news, jobs, then résumés. The refresh
        // animation is finished successfully from whichever list section ran.
        MainDao.INSTANCE.index(form, new MainDao.IndexResult() {
            @Override
            public void success(IndexVO vo) {
                //轮播图
                if (BooleanUtil.isTrue(form.getFetchBanner())) {
                    sliderList = vo.getSliderList();
                    form.setFetchBanner(false);
                    setupSlider();
                }
                //广播消息
                if (BooleanUtil.isTrue(form.getFetchNews())) {
                    Index_NewsVO news = vo.getNews();
                    form.setFetchNews(false);
                    setupNews(news);
                }
                //最新招聘
                if (BooleanUtil.isTrue(form.getFetchLastJob())) {
                    lastJobPage = vo.getLastJobPage();
                    if (BooleanUtil.isTrue(form.getFetchRecommendJob())) {
                        recommendJobPage = vo.getRecommendJobPage();
                        for (JobItemVO j : recommendJobPage.getList()) {
                            j.setRecommend(true);
                        }
                    }
                    setupJob();
                    if (refreshLayout.getState() == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh(true);
                    }
                }
                // Uses the flags captured when the request started, not the current form, so a
                // request raised after a tab switch does not claim lists this answer lacks.
                boolean is1 = askedLastResume;
                boolean is2 = askedRecommendResume;
                if (is1||is2) {
                    if (is1) {
                        lastResumePage = vo.getLastResumePage();
                        form.setFetchLastResume(false);
                        // The page number from the answer is copied into the form, so the next
                        // load-more request for this list sends it.
                        form.setLastResume_pageNum(lastResumePage.getPageNum());
                        // A page is stored even when its tab is not shown, but rows are appended
                        // only for the visible tab.
                        if (listTabIndex == 0) {
                            setupResume(lastResumePage.getList());
                        }
                    }
                    if (is2) {
                        recommendResumePage = vo.getRecommendResumePage();
                        form.setFetchRecommendResume(false);
                        form.setRecommendResume_pageNum(recommendResumePage.getPageNum());
                        for (ResumeItemVO j : recommendResumePage.getList()) {
                            j.setRecommend(true);
                        }
                        if (listTabIndex == 1) {
                            setupResume(recommendResumePage.getList());
                        }
                    }
                    if (refreshLayout.getState() == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh(true);
                    }
                }
            }

            @Override
            public void error(String msg) {
                // During pull-to-refresh the failure is shown by ending the refresh
                // unsuccessfully; any other failed load shows the message as a toast.
                RefreshState state = refreshLayout.getState();
                if (state == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh(false);
                } else {
                    ToastDialog.show(msg);
                }
            }
        });
    }
    private void setupSlider() {
        Banner<Index_SliderVO, BannerImageAdapter<Index_SliderVO>> banner = headerView.findViewById(R.id.banner);
        banner.setAdapter(new BannerImageAdapter<Index_SliderVO>(this.sliderList) {
            @Override
            public void onBindView(BannerImageHolder holder, Index_SliderVO data, int position, int size) {
                JImage.with(banner.getContext())
                        .load(data.getImg())
                        .into(holder.imageView);
            }
        });
        // The clicked item is taken from sliderList by position. An http or https path opens in
        // HtmlActivity under the "link" extra. A path starting with "route:" loses that prefix and
        // goes to RouteUtil.navigate, so "route:abc" becomes "abc". Empty or other paths do
        // nothing.
        banner.setOnBannerListener((OnBannerListener<Index_SliderVO>) (data, pos) -> {
            Index_SliderVO item = sliderList.get(pos);
            String path = item.getPath();
            if (!StrUtil.isEmpty(path)) {
                if (path.startsWith("https://") || path.startsWith("http://")) {
                    Intent intent = new Intent(getContext(), HtmlActivity.class);
                    intent.putExtra("link", path);
                    requireContext().startActivity(intent);
                } else if (path.startsWith("route:")) {
                    String route = path.replaceFirst("route:", "");
                    RouteUtil.navigate(requireContext(), route, -1);
                }
            }
        });
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.start();
    }
    private void setupNews(Index_NewsVO vo) {
        TextView newsView = headerView.findViewById(R.id.news);
        newsView.setText(vo.getTitle());
    }
    /**
     * On the first resume, the personal side restores the tab saved by setupTabView only when
     * recommendations are enabled and the user is logged in; otherwise it uses the latest tab. The
     * company side always starts on the latest tab. Later, a recommended tab falls back to latest
     * once recommendations are closed or the user is logged out.
     */
    private void setupTabIndex() {
        //初始化
        if (listTabIndex == -1) {
            if (isPerApp) {
                if (BizConsts.P_Recommend_Close) {
                    listTabIndex = 0;
                } else if (isPerLogin) {
                    boolean isLastTab = MyAppUtil.isLastJobTab(requireContext());
                    listTabIndex = isLastTab ? 0 : 1;
                } else {
                    listTabIndex = 0;
                }
            } else {
                listTabIndex = 0;
            }
        } else if (listTabIndex == 1) {
            if (isPerApp) {
                if (BizConsts.P_Recommend_Close) {
                    listTabIndex = 0;
                } else if (!isPerLogin) {
                    listTabIndex = 0;
                }
            } else {
                if (BizConsts.C_Recommend_Close) {
                    listTabIndex = 0;
                } else if (!isComLogin) {
                    listTabIndex = 0;
                }
            }
        }
    }
    /**
     * Toggles between the two tabs. Moving to the recommended tab goes through the side's check
     * helper as a callback; moving back to latest does not. The personal side redraws jobs with
     * setupJob, which fetches recommended jobs itself if none are cached.
     */
    private void changeTabIndex() {
        //个人端
        if (isPerApp) {
            if (listTabIndex == 0) {
                MyUtils.clickWithPerCheck(false, getActivity(), () -> {
                    listTabIndex = 1;
                    setupTabView();
                    setupJob();
                });
            } else {
                listTabIndex = 0;
                setupTabView();
                setupJob();
            }
        } else {
            //企业端
            if (listTabIndex == 0) {
                MyUtils.clickWithComCheck(false, getActivity(), () -> {
                    listTabIndex = 1;
                    setupTabView();
                    // Résumé rows are appended, not replaced, so the old tab's rows are cleared
                    // first. With no cached recommended page, the empty list is shown at once and
                    // page 1 is requested; the rows then arrive in loadData's callback, which
                    // appends them because listTabIndex is already 1.
                    adapter.getData().clear();
                    if (recommendResumePage == null) {
                        adapter.notifyDataSetChanged();
                        form.setFetchRecommendResume(true);
                        form.setRecommendResume_pageNum(1);
                        loadData();
                    } else {
                        setupResume(recommendResumePage.getList());
                    }
                });
            } else {
                listTabIndex = 0;
                setupTabView();
                adapter.getData().clear();
                setupResume(lastResumePage.getList());
            }
        }
    }
    /**
     * Colors the selected tab on and the other off, and hides the recommended tab when that side's
     * recommendations are closed. On the personal side the choice is saved with changeLastJobTab,
     * which setupTabIndex reads on a later first resume.
     */
    private void setupTabView() {
        int colorOn = Color.parseColor("#fcbd74");
        int colorOff = Color.parseColor("#5b5858");
        int img_on = R.drawable.aaa_tab_item_on;
        int img_off = R.drawable.aaa_tab_item_off;
        if (isPerApp) {
            _recommend.setVisibility(BizConsts.P_Recommend_Close ? View.GONE : View.VISIBLE);
            if (listTabIndex == 0) {
                _last.setTextColor(colorOn);
                _last.setBackgroundResource(img_on);
                _recommend.setTextColor(colorOff);
                _recommend.setBackgroundResource(img_off);
                MyAppUtil.changeLastJobTab(requireContext(), true);
            } else {
                _last.setTextColor(colorOff);
                _last.setBackgroundResource(img_off);
                _recommend.setTextColor(colorOn);
                _recommend.setBackgroundResource(img_on);
                MyAppUtil.changeLastJobTab(requireContext(), false);
            }
        } else {
            _recommend.setVisibility(BizConsts.C_Recommend_Close ? View.GONE : View.VISIBLE);
            if (listTabIndex == 0) {
                _last.setTextColor(colorOn);
                _last.setBackgroundResource(img_on);
                _recommend.setTextColor(colorOff);
                _recommend.setBackgroundResource(img_off);
            } else {
                _last.setTextColor(colorOff);
                _last.setBackgroundResource(img_off);
                _recommend.setTextColor(colorOn);
                _recommend.setBackgroundResource(img_on);
            }
        }
    }
    /**
     * On the recommended tab with nothing cached, this only raises the fetch flag at page 1 and
     * calls loadData; that answer calls setupJob again with the page filled. Rows are interleaved
     * with line dividers between items, not after the last one, so 3 jobs become job, line, job,
     * line, job, and setList replaces the whole list.
     */
    private void setupJob() {
        List<JobItemVO> jobPage;
        if (listTabIndex == 0) {
            jobPage = lastJobPage.getList();
        } else {
            if (recommendJobPage == null) {
                form.setFetchRecommendJob(true);
                form.setRecommendJob_pageNum(1);
                loadData();
                return;
            }
            jobPage = recommendJobPage.getList();
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < jobPage.size(); i++) {
            if (i != 0) {
                list.add(new LineDivider_Obj(0));
            }
            list.add(jobPage.get(i));
        }
        adapter.setList(list);
    }
    /**
     * An empty page ends load-more for good. Otherwise each résumé is followed by a block divider,
     * so 2 résumés add résumé, block, résumé, block, and the rows are appended to what the adapter
     * already shows before load-more is marked complete.
     */
    private void setupResume(List<ResumeItemVO> list) {
        if (list.isEmpty()) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            List<Object> data = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                data.add(list.get(i));
                data.add(new BlockDivider_Obj());
            }
            //简历列表要另外添加数据
            adapter.addData(data);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }
    /**
     * The news strip opens a fixed news list page in HtmlActivity under the "link" extra.
     */
    private void initNews(View view) {
        view.findViewById(R.id.news_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HtmlActivity.class);
                intent.putExtra("link", "https://m.recruit.example/newsList");
                startActivity(intent);
            }
        });
    }
    /**
     * Reads the app mode directly instead of isPerApp. The personal side opens its search screen
     * at once, while the company side reaches the company search screen only through the company
     * check.
     */
    private void clickSearch() {
        if (MyAppUtil.isPerApp(getContext())) {
            startActivity(new Intent(getContext(), SearchActivity.class));
        } else {
            MyUtils.clickWithComCheck(false, this.getActivity(), () -> startActivity(new Intent(getContext(), cn.calvovik.com.view.SearchActivity.class)));
        }
    }
    private void clickFindJob() {
        Intent intent = new Intent(getContext(), FullJobList_Activity.class);
        intent.putExtra("cate1", "职位类别");
        intent.putExtra("cate1Id", 0);
        startActivity(intent);
    }
    private void clickFindCom() {
        startActivity(new Intent(getContext(), ComList_Activity.class));
    }
    /**
     * Unlike more(), this passes true to clickWithComCheck, as the part-time résumé entry does.
     */
    private void clickFindPer() {
        MyUtils.clickWithComCheck(true, this.getActivity(), () -> startActivity(new Intent(getContext(), FullResumeList_Activity.class)));
    }

}
