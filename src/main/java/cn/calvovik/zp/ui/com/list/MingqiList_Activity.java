/*
 * Shows a paged list of companies from the mingqi list endpoint, with a share action and a search
 * entry in the nav bar. onLoad builds the nav, then the list, then fires the first request.
 * loadData serves the first page, retries from the error view and each load-more. The shared
 * ComList_Form carries the page number between calls: it starts at 1 and is set to the server's
 * page number plus one after every non-empty page. Whether a call is for the first page decides
 * whether results go to the status layout or to the adapter's load-more module.
 */
package cn.calvovik.zp.ui.com.list;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.SearchActivity;
import cn.calvovik.zp.ui.include.comlist.ComList_Form;
import cn.calvovik.zp.ui.include.comlist.ComList_VO;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MingqiList_Activity extends BaseActivity {

    /**
     * Request body and paging cursor; its page number advances only in loadData, after a non-empty
     * page arrives.
     */
    private ComList_Form form;
    private StatusLayout statusLayout;
    private MingqiList_Adapter adapter;

    @Override
    protected void onLoad() {
        setContentView(R.layout.ui_mingqi_list);
        setupNav();
        // setupList must run before loadData, because loadData reads form, statusLayout and
        // adapter.
        setupList();
        loadData();
    }

    private void setupNav() {
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ImageButton nav_right = findViewById(R.id.nav_right);
        nav_right.setImageResource(R.drawable.ic_share);
        nav_right.setOnClickListener(v -> clickShare());
        TextView nav_search_text = findViewById(R.id.nav_search_text);
        nav_search_text.setText("请输入职位或企业名称");
        findViewById(R.id.nav_search).setOnClickListener(v -> clickSearch());
    }

    private void clickShare() {
        // Builds a webpage share with a fixed title, text and image and hands it to the share
        // sheet.
        WXShareDTO shareDTO = new WXShareDTO();
        shareDTO.setTitle("找企业");
        shareDTO.setContent("https://m.recruit.example/comsearch");
        shareDTO.setImage("https://img.recruit.example/images/logo.png");
        shareDTO.setWebpage_url("https://m.recruit.example/comsearch");
        WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, shareDTO);
    }

    private void clickSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    //////////////////////////////////////////// 列表 ////////////////////////////////////////////
    private void setupList() {
        form = new ComList_Form();
        form.setPageNum(1);
        statusLayout = findViewById(R.id.statusLayout);
        // Retrying from the error view calls loadData again with the same page number, since a
        // failed request never advances it.
        statusLayout.setOnErrorClickListener(this::loadData);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MingqiList_Adapter();
        // The load-more listener reuses loadData; the page number in form tells it this is not the
        // first page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Captured before the request, so the callback handles the response as the page that was
        // asked for.
        final boolean isFirstPage = form.getPageNum() == 1;
        if (isFirstPage) {
            statusLayout.showLoading();
        }
        HttpUtil.with("/ui/g/com/mingqi/list_v1").add(form).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String code) {
                JSONObject jsonObject = JSON.parseObject(code);
                // 1、判断请求是否成功
                if (!jsonObject.getBooleanValue("success")) {
                    // Every view update in this callback goes through runOnUiThread, so it happens
                    // on the main thread whatever thread delivers the response.
                    runOnUiThread(() -> {
                        if (isFirstPage) {
                            // A server-reported failure on the first page shows the server's msg
                            // as the empty text; on later pages it only marks load-more as failed.
                            statusLayout.showEmpty(jsonObject.getString("msg"));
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
                            statusLayout.showEmpty();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    });
                    return;
                }
                // 3、处理集合中的数据
                int pageNum = jsonObject.getJSONObject("data").getJSONObject("page").getIntValue("pageNum");
                form.setPageNum(pageNum + 1);
                boolean hasNext = jsonObject.getJSONObject("data").getJSONObject("page").getBooleanValue("hasNext");
                List<Object> list_item = new ArrayList<>();
                // Each company is followed by a 15dp line divider, so n companies become 2n
                // adapter items.
                for (int i = 0; i < list.size(); i++) {
                    ComList_VO vo = list.get(i);
                    list_item.add(vo);
                    list_item.add(new LineDivider_Obj(SizeUtils.dp2px(15)));
                }
                runOnUiThread(() -> {
                    if (isFirstPage) {
                        // The first page replaces the whole list and later pages append; when
                        // hasNext is false, loadMoreEnd stops further load-more calls.
                        adapter.setList(list_item);
                        if (!hasNext) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        statusLayout.hide();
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
                        statusLayout.showError();
                    } else {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }
}
