/*
 * Screen that pages through jobs fetched as JSON from the server, optionally filtered by a job
 * category picked from a popup layer. onLoad builds a form at page 1, wires the recycler view,
 * load-more and error retry to loadData, and makes the first request. Each loadData call posts the
 * form, and the reply either replaces the list (page 1) or appends to it, with a divider row after
 * each job. The first successful reply also carries the category list, which showFenlei needs
 * before it can open the category layer.
 */
package cn.calvovik.zp.ui.com.job.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.obsatro.zp.common.layer.PartClassLayer;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.dict.pojo.domain.PartClassDO;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.include.joblist.PartJobList_Form;
import cn.calvovik.zp.ui.include.joblist.PartJobList_VO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PartJobList_Activity extends BaseActivity {
    private StatusLayout statusLayout;
    private PartJobList_Adapter adapter;
    private PartJobList_Form form;

    private List<PartClassDO> partClassList;
    private PartClassLayer partClassLayer;

    @Override
    protected void onLoad() {
        setContentView(R.layout.ui_partjob_list);
        form = new PartJobList_Form();
        // Asks the server to include the category list; it is set back to false after the first
        // successful reply, so later pages skip it.
        form.setFetchPartClass(true);
        form.setPageNum(1);
        findViewById(R.id.nav_left).setOnClickListener(v -> this.back());
        findViewById(R.id.nav_right).setOnClickListener(this::showFenlei);
        statusLayout = findViewById(R.id.statusLayout);
        // Retry from the error view reruns loadData at whatever page the form holds, which is
        // still 1 when the first load failed.
        statusLayout.setOnErrorClickListener(this::loadData);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new PartJobList_Adapter();
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * Number of the most recent loadData call; each request captures its own copy as seq.
     */
    private int loadSeq;

    /**
     * 加载数据
     */
    private void loadData(){
        final int seq = ++loadSeq;
        // Page 1 means a fresh list (first open or a new category), so the full-page status view
        // is used instead of the load-more footer.
        boolean load = form.getPageNum() == 1;
        if (load) {//页容器：加载页面
            statusLayout.showLoading();
        }
        HttpUtil.with("/ui/g/com/partJob/list").add(form).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String resultJSON) {
                JSONObject object = JSON.parseObject(resultJSON);
                if (!object.getBooleanValue("success")){//加载错误
                    // All UI changes from the HTTP callback go through runOnUiThread, where a reply
                    // to an older request (seq behind loadSeq) is dropped.
                    runOnUiThread(() -> {
                        if (seq != loadSeq) {
                            return;
                        }
                        if (load) {
                            statusLayout.showEmpty(object.getString("msg"));
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    });
                } else {//加载成功
                    //载入分类
                    if (form.getFetchPartClass() != null && form.getFetchPartClass()){
                        // Stored before the page itself is examined, so the category button works
                        // even when this page has no jobs.
                        partClassList = object.getJSONObject("data").getJSONArray("partClassList").toJavaList(PartClassDO.class);
                        form.setFetchPartClass(false);
                    }
                    //载入列表
                    List<PartJobList_VO> list = object.getJSONObject("data").getJSONObject("page").getJSONArray("list").toJavaList(PartJobList_VO.class);
                    if (list.isEmpty()){
                        runOnUiThread(() -> {
                            if (seq != loadSeq) {
                                return;
                            }
                            if (load) {//页容器：加载空页面
                                statusLayout.showEmpty();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        });
                    }else {
                        int pageNum = object.getJSONObject("data").getJSONObject("page").getIntValue("pageNum");
                        boolean hasNext = object.getJSONObject("data").getJSONObject("page").getBooleanValue("hasNext");
                        // Each job is followed by a divider, so a page of 10 jobs becomes 20
                        // adapter items.
                        List<Object> results = new ArrayList<>();
                        for (PartJobList_VO vo : list) {
                            results.add(vo);
                            results.add(createLineDivider());
                        }
                        runOnUiThread(() -> {
                            if (seq != loadSeq) {
                                return;
                            }
                            // The next request asks for the page after the one the server reports,
                            // e.g. a reported pageNum of 3 sets the form to 4.
                            form.setPageNum(pageNum + 1);
                            if (load) {//页容器：显示布局
                                adapter.setList(results);
                                // A new page 1 replaces earlier content, so the view jumps back to
                                // the top.
                                adapter.getRecyclerView().scrollToPosition(0);
                                // With only one page, load-more is ended at once so scrolling down
                                // does not trigger another request.
                                if (!hasNext) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                                statusLayout.hide();
                            } else {
                                adapter.addData(results);
                                if (hasNext) {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail() {
                runOnUiThread(()->{
                    if (seq != loadSeq) {
                        return;
                    }
                    if (load){//页容器：加载错误
                        statusLayout.showError();
                    }else {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }

    /**
     * 生成分隔线对象
     */
    private LineDivider_Obj createLineDivider() {
        // A 20dp divider with a light grey background; a new object is made for each job.
        LineDivider_Obj obj = new LineDivider_Obj(SizeUtils.dp2px(20));
        obj.setBgColor(ColorUtils.string2Int("#eeeeee"));
        return obj;
    }


    /**
     * 显示用工分类
     *
     * @param view 被点击的导航视图
     */
    private void showFenlei(View view) {
        // The category list arrives with the first successful reply; before that a click does
        // nothing.
        if (partClassList == null) {
            return;
        }
        // The layer is built once, at the first click after partClassList has arrived.
        if (partClassLayer == null){
            partClassLayer = new PartClassLayer(this,partClassList,(pc)->{
                // Picking a category restarts paging at page 1, so loadData replaces the list
                // instead of appending.
                form.setPageNum(1);
                // An entry with id 0 clears the filter; any other entry sends its name as the
                // part-class filter.
                if (pc.getId().intValue() == 0){
                    form.setPartClass(null);
                }else {
                    form.setPartClass(pc.getName());
                }
                loadData();
            });
        }
        partClassLayer.show(view);
    }
}
