/*
 * Runs a keyword company search and shows the results as a paged list. onLoad reads "keywords"
 * from the launching Intent into the shared ComList_Form, sets the title, sets up the list and
 * then requests page 1 from the company list endpoint. loadData serves both the first page and
 * every load-more: the form's page number picks the path, and after each non-empty page it is set
 * to the server's page number plus one. First-page states (loading, empty, failure, content) go
 * through the PageContainer; later pages report through the adapter's load-more module.
 */
package cn.calvovik.zp.ui.com.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.core.ui.widget.page_container.PageContainer;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.include.comlist.ComList_Form;
import cn.calvovik.zp.ui.include.comlist.ComList_VO;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业查询
 */
public class SearchComList_Activity extends BaseActivity {

    /**
     * Search key and paging cursor shared by all loadData calls.
     */
    private ComList_Form form;
    private PageContainer pageContainer;
    private ComList_Adapter adapter;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_person_activity_jobsearchlist);

        form = new ComList_Form();
        form.setPageNum(1);

        String keywords = getIntent().getStringExtra("keywords");
        // A missing or empty keyword leaves the key unset on the form.
        if (JString.isNotEmpty(keywords)) {
            form.setKey(keywords);
        }

        // The title is "搜索-" followed by the keyword, with nothing after the dash when no keyword
        // was passed.
        String title = "搜索-" + (keywords == null ? "" : keywords);
        TextView nav_title = findViewById(R.id.nav_title);
        nav_title.setText(title);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchComList_Activity.this.back();
            }
        });

        initRecycler();
        // pageContainer must be set before loadData, which calls pageContainer.loading() on the
        // first page.
        pageContainer = findViewById(R.id.page_container);

        loadData();
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ComList_Adapter();
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);
    }

    private void loadData() {
        // Decided before the request, so the callback handles the reply as the page that was
        // requested.
        final boolean isFirstPage = form.getPageNum() == 1;
        if (isFirstPage) {
            pageContainer.loading();
        }
        HttpUtil.with("/ui/g/com/list").add(form).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String code) {
                JSONObject jsonObject = JSON.parseObject(code);
                // 1、判断请求是否成功
                if (!jsonObject.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        if (isFirstPage) {
                            // A server-side failure on the first page shows its msg with no retry
                            // action, unlike the onFail path below.
                            pageContainer.fail(jsonObject.getString("msg"));
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    });
                    return;
                }
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("page").getJSONArray("list");
                List<ComList_VO> list = jsonArray.toJavaList(ComList_VO.class);
                // 2、判断集合是否为空
                if (list.isEmpty()) {
                    runOnUiThread(() -> {
                        if (isFirstPage) {
                            pageContainer.empty();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    });
                    return;
                }
                // 3、处理集合中的数据
                int pageNum = jsonObject.getJSONObject("data").getJSONObject("page").getIntValue("pageNum");
                // The next page follows the server's echoed pageNum: pageNum 2 makes the next
                // request ask for page 3.
                form.setPageNum(pageNum + 1);
                boolean hasNext = jsonObject.getJSONObject("data").getJSONObject("page").getBooleanValue("hasNext");
                List<Object> list_item = new ArrayList<>();
                // Each company is followed by a BlockDivider_Obj, so n results add 2n adapter
                // items.
                for (int i = 0; i < list.size(); i++) {
                    ComList_VO vo = list.get(i);
                    list_item.add(vo);
                    list_item.add(new BlockDivider_Obj());
                }
                runOnUiThread(() -> {
                    if (isFirstPage) {
                        adapter.setList(list_item);
                        // On the first page the list is replaced, and load-more is ended at once
                        // if there is no next page; later pages append and then complete or end
                        // load-more according to hasNext.
                        if (!hasNext) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        pageContainer.content();
                    } else {
                        adapter.addData(list_item);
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
                runOnUiThread(() -> {
                    if (isFirstPage) {
                        // On the first page, onFail offers a retry that calls loadData with the
                        // page number still at 1.
                        pageContainer.fail("请求失败", () -> {
                            loadData();
                        });
                    } else {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }
}
