/*
 * Shows a paged list of part-time resumes with an optional category filter. onLoad sets up the
 * form, the status layout and the recycler, then calls loadData. loadData posts the form as JSON
 * over HttpUtil and parses the reply with fastjson. The load-more hook, the status layout's error
 * retry and a category choice in the PartClassLayer each call loadData again. The first successful
 * reply also carries the category list that showFenlei needs before it can open the layer.
 */
package cn.calvovik.zp.ui.per.resume.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.obsatro.zp.common.layer.PartClassLayer;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.dict.pojo.domain.PartClassDO;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;
import cn.calvovik.zp.ui.include.resumelist.PartResumeList_Form;
import cn.calvovik.zp.ui.include.resumelist.PartResumeList_VO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职列表
 */
public class PartResumeList_Activity extends BaseActivity {

    /**
     * Holds the filter, the page number and the category-fetch flag, all sent as the JSON body of
     * every request.
     */
    private PartResumeList_Form form;

    private PartResumeList_Adapter adapter;
    private StatusLayout statusLayout;

    /**
     * Stays null until a reply delivers it, and showFenlei does nothing until then.
     */
    private List<PartClassDO> partClassList;

    private PartClassLayer partClassLayer;

    @Override
    protected void onLoad() {
        setContentView(R.layout.ui_partresume_list);

        // The fetch flag asks for the category list in the reply; the flag is cleared once the
        // list is stored.
        form = new PartResumeList_Form();
        form.setFetchPartClass(true);
        form.setPageNum(1);

        findViewById(R.id.nav_left).setOnClickListener((view) -> back());
        findViewById(R.id.nav_right).setOnClickListener(this::showFenlei);

        statusLayout = findViewById(R.id.statusLayout);
        // The error view's retry reruns loadData with the form as it stands.
        statusLayout.setOnErrorClickListener(this::loadData);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PartResumeList_Adapter();
        // Reaching the end of the list calls loadData with the stored page number.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private int loadSeq;

    private void loadData() {
        // Each call takes a new sequence number, and only the reply to the latest call may change
        // the screen or the page number.
        final int seq = ++loadSeq;
        // This is fixed when the request is sent: page 1 replaces the rows and uses the full-page
        // states, while other pages append rows through the footer.
        final boolean firstPage = form.getPageNum().equals(1);

        if (firstPage) {
            statusLayout.showLoading();
        }

        // Every view update and the page number go through runOnUiThread, where a reply to an
        // older request (seq behind loadSeq) is dropped. The category list is updated directly,
        // before the post.
        HttpUtil.with("/ui/g/per/partResume/list")
                .add(form)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String jo) {
                        JSONObject jobj = JSON.parseObject(jo);
                        // A reply with success false shows the server message as an empty state on
                        // page 1, or ends loading on later pages; it is not treated as a failure.
                        if (!jobj.getBooleanValue("success")) {
                            runOnUiThread(() -> {
                                if (seq != loadSeq) {
                                    return;
                                }
                                if (firstPage) {
                                    statusLayout.showEmpty(jobj.getString("msg"));
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            });
                            return;
                        }
                        // A null flag counts as not requested, so the list is stored only while
                        // the flag is true.
                        if (form.getFetchPartClass() != null && form.getFetchPartClass()) {
                            partClassList = jobj.getJSONObject("data").getJSONArray("partClassList").toJavaList(PartClassDO.class);
                            form.setFetchPartClass(false);
                        }

                        JSONObject page = jobj.getJSONObject("data").getJSONObject("page");
                        List<PartResumeList_VO> list = page.getJSONArray("list").toJavaList(PartResumeList_VO.class);
                        // A missing list and an empty list both count as no rows.
                        if (list == null || list.isEmpty()) {
                            runOnUiThread(() -> {
                                if (seq != loadSeq) {
                                    return;
                                }
                                if (firstPage) {
                                    statusLayout.showEmpty();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            });
                            return;
                        }

                        // These values are read here but written to the form only inside the UI
                        // block, after the staleness check.
                        int pageNum = page.getIntValue("pageNum");
                        boolean hasNext = page.getBooleanValue("hasNext");
                        // Each resume is followed by a bordered divider, so 2 resumes become 4
                        // rows.
                        List<Object> temp = new ArrayList<>();
                        for (PartResumeList_VO item : list) {
                            temp.add(item);
                            temp.add(createDivider());
                        }
                        runOnUiThread(() -> {
                            if (seq != loadSeq) {
                                return;
                            }
                            form.setPageNum(pageNum);
                            if (firstPage) {
                                adapter.getRecyclerView().scrollToPosition(0);
                                adapter.setList(temp);
                                if (!hasNext) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                                statusLayout.hide();
                            } else {
                                adapter.addData(temp);
                                // loadMoreComplete lets the footer trigger the next load;
                                // loadMoreEnd stops further loads.
                                if (hasNext) {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // A request failure shows the full-page error, with its retry, on page 1;
                        // on later pages it marks the footer failed.
                        runOnUiThread(() -> {
                            if (seq != loadSeq) {
                                return;
                            }
                            if (firstPage) {
                                statusLayout.showError();
                            } else {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
                    }
                });
    }

    /**
     * Builds one divider row with its border turned on; a new object is made for each row.
     */
    private BlockDivider_Obj createDivider() {
        BlockDivider_Obj divider_obj = new BlockDivider_Obj();
        divider_obj.setBorderEnabled(true);
        return divider_obj;
    }

    private void showFenlei(View view) {
        // The layer is built once, on the first tap after the category list has arrived, and
        // reused afterwards. It is given the category list as held at that moment.
        if (partClassList == null) {
            return;
        }
        if (partClassLayer == null) {
            partClassLayer = new PartClassLayer(this, partClassList, pcdo -> {
                form.setPageNum(1);
                // A category with id 0 clears the filter, and any other category filters by its
                // name rather than its id. Either way the list restarts at page 1.
                if (pcdo.getId() == 0) {
                    form.setPartClass(null);
                } else {
                    form.setPartClass(pcdo.getName());
                }
                loadData();
            });
        }
        partClassLayer.show(view);
    }

}
