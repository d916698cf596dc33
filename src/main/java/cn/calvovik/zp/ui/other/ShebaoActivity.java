/*
 * Lists news items from a paged endpoint under a banner. Paging runs through the adapter's
 * load-more module: onLoad registers loadMore and triggers the first load. Each non-empty page is
 * appended and advances currentPageNum, an empty page ends loading, and a failure lets the module
 * offer a retry. Tapping an item opens NewsDetailActivity for that news id, and tapping the banner
 * opens ShebaoKfPopup. The banner image and its aspect ratio are taken from every successful
 * response.
 */
package cn.calvovik.zp.ui.other;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.srv.sys.pojo.dto.NewsDTO;
import cn.calvovik.zp.ui.base.CustomLoadMoreView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class ShebaoActivity extends BaseActivity {
    private ShebaoAdapter adapter;
    /**
     * Last page loaded successfully; 0 means none yet, so the first request asks for page 1.
     */
    private int currentPageNum = 0;

    @Override
    protected void onLoad() {
        super.onLoad();
        setContentView(R.layout.zp_other_shebao_activity);
        ((TextView) findViewById(R.id.nav_title)).setText("");
        findViewById(R.id.nav_left).setOnClickListener(view -> {
            back();
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter = new ShebaoAdapter());

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda's adapter parameter shadows the field and returns untyped data, hence the
            // cast back to ShebaoModel.
            ShebaoModel item = (ShebaoModel) adapter.getData().get(position);
            clickShebao(item);
        });

        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        // Starts the first loadMore through the module rather than by a direct call, so the
        // load-more view begins in its loading state.
        adapter.getLoadMoreModule().loadMoreToLoading();
    }

    private void clickShebao(ShebaoModel item) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // NewsDetailActivity appends this webViewIndex to the page address along with the id.
        intent.putExtra("webViewIndex", 1);
        intent.putExtra("id", item.getNews().getId());
        startActivity(intent);
    }

    private void loadMore() {
        // Computed up front so the field changes only once the page has arrived; for example,
        // after page 2 loads, the next call requests 3.
        final int targetPNum = currentPageNum + 1;

        BaseBody body = new BaseBody();
        body.setPageNum(targetPNum);

        HttpUtil.with("/ui/g/other/shebao/index").add(body).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String data) {
                JSONObject jo = JSON.parseObject(data);
                if (!jo.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        adapter.getLoadMoreModule().loadMoreFail();
                    });
                    return;
                }

                // Everything from here runs on the UI thread, including the JSON reads, because it
                // touches views and the adapter.
                runOnUiThread(() -> {
                    String banner = jo.getJSONObject("data").getString("banner");
                    int bannerW = jo.getJSONObject("data").getIntValue("bannerW");
                    int bannerH = jo.getJSONObject("data").getIntValue("bannerH");
                    ConstraintLayout bannerLayout = findViewById(R.id.banner_layout);

                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(bannerLayout);
                    // The "h," prefix makes the height follow the width; for bannerW 750 and
                    // bannerH 300 the banner's height is 300/750 of its width.
                    constraintSet.setDimensionRatio(R.id.banner, "h," + bannerW + ":" + bannerH);
                    constraintSet.applyTo(bannerLayout);

                    ImageView bannerIv = findViewById(R.id.banner);
                    // The image and click listener are set again on every successful page, not
                    // only the first.
                    JImage.with(getBaseContext()).load(banner).into(bannerIv);
                    bannerIv.setOnClickListener(view -> {
                        clickBanner();
                    });

                    final List<NewsDTO> list = jo.getJSONObject("data").getJSONArray("shebaoList").toJavaList(NewsDTO.class);
                    // An empty list ends paging before the counter advances, so no further pages
                    // are requested; the banner has already been updated.
                    if (list.isEmpty()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                        return;
                    }

                    final List<ShebaoModel> models = new ArrayList<>();
                    for (NewsDTO item : list) {
                        ShebaoModel model = new ShebaoModel();
                        model.setNews(item);
                        models.add(model);
                    }
                    // addData appends, so earlier pages stay in the list.
                    adapter.addData(models);

                    currentPageNum = targetPNum;
                    // loadMoreComplete lets the module call loadMore again when the user reaches
                    // the end of the list.
                    adapter.getLoadMoreModule().loadMoreComplete();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    // currentPageNum is unchanged on failure, so a retry requests the same page
                    // again.
                    adapter.getLoadMoreModule().loadMoreFail();
                });
            }
        });
    }

    private void clickBanner() {
        new XPopup.Builder(this)
                .asCustom(new ShebaoKfPopup(this))
                .show();
    }
}
