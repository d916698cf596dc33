/*
 * Shows the user's application records as a paged list, filtered by one of three tabs. A tab click
 * sets statusId, recolors the tabs, resets paging and requests page 1. Scrolling to the bottom
 * requests the next page while pageFlag allows it. dataTask posts token, uuid, page number and
 * statusId, then on the UI thread builds Post_M items, appends them to dataList and refreshes the
 * shared adapter. statusLayout covers the loading, empty and error states of page 1, while later
 * pages use a footer view and toasts; tapping a row routes to the company detail by comId.
 */
package cn.calvovik.per.vipcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.model.Post_M;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.ApplyListViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApplyListActivity extends BaseActivity {

    private ListView listView;
    /**
     * visibleLastIndex is first visible position plus visible count, compared with the adapter
     * count to detect the bottom; pageNum is the last page loaded (0 before any); statusId is sent
     * as postStatus.
     */
    private int visibleLastIndex, pageNum, statusId;
    /**
     * Set false when a request starts and true again only after a page loads or a later page
     * fails, so scrolling cannot start a second request while one is pending.
     */
    private boolean pageFlag;
    private StatusLayout statusLayout;
    private View footerView;
    /**
     * Replaced with a new list on every reset rather than cleared; pending callbacks compare their
     * captured list with this field to detect that a reset happened.
     */
    private List<Post_M> dataList;

    private TextView tab0_label, tab0_line, tab1_label, tab1_line, tab2_label, tab2_line;

    /**
     * Created once, on the first non-empty page 1; later resets hand it the new list instead of
     * creating another.
     */
    private ApplyListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipcenter_apply);

        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText("投递记录");

        View navLeft = findViewById(R.id.nav_left);
        navLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        statusLayout = findViewById(R.id.statusLayout);
        // The error view is shown only after page 1 fails, with pageNum still 0, so this retries
        // page 1.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        listView = findViewById(R.id.listView);

        // Inflated once without attaching; showFooterView and hideFooterView add and remove this
        // same view as the list footer.
        footerView = getLayoutInflater().inflate(R.layout.moredata, listView, false);

        LinearLayout tab0 = findViewById(R.id.tab0_view);
        LinearLayout tab1 = findViewById(R.id.tab1_view);
        LinearLayout tab2 = findViewById(R.id.tab2_view);
        tab0_line = findViewById(R.id.tab0_line);
        tab1_line = findViewById(R.id.tab1_line);
        tab2_line = findViewById(R.id.tab2_line);
        tab0_label = findViewById(R.id.tab0_label);
        tab1_label = findViewById(R.id.tab1_label);
        tab2_label = findViewById(R.id.tab2_label);
        //设置点击
        tab0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tab 0 sends postStatus 0, tab 1 sends 2 and tab 2 sends 3; only statusId 0 marks
                // items to show their status.
                statusId = 0;
                selectTab();
            }
        });
        tab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statusId = 2;
                selectTab();
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statusId = 3;
                selectTab();
            }
        });
        initData();
        // selectTab 会加载第一页数据
        selectTab();
    }

    /**
     * 切换Tab选项卡信息
     */
    private void selectTab() {
        // The chosen tab gets the base color for label and underline and the other two are grayed;
        // any statusId other than 0 or 2 falls to the last branch and highlights tab 2.
        if (statusId == 0) {
            tab0_label.setTextColor(getResources().getColor(R.color.global_baseColor));
            tab0_line.setBackgroundResource(R.color.global_baseColor);

            tab1_label.setTextColor(Color.parseColor("#333333"));
            tab1_line.setBackgroundColor(Color.parseColor("#eeeeee"));

            tab2_label.setTextColor(Color.parseColor("#333333"));
            tab2_line.setBackgroundColor(Color.parseColor("#eeeeee"));

        } else if (statusId == 2) {

            tab1_label.setTextColor(getResources().getColor(R.color.global_baseColor));
            tab1_line.setBackgroundResource(R.color.global_baseColor);

            tab0_label.setTextColor(Color.parseColor("#333333"));
            tab0_line.setBackgroundColor(Color.parseColor("#eeeeee"));

            tab2_label.setTextColor(Color.parseColor("#333333"));
            tab2_line.setBackgroundColor(Color.parseColor("#eeeeee"));

        } else {

            tab2_label.setTextColor(getResources().getColor(R.color.global_baseColor));
            tab2_line.setBackgroundResource(R.color.global_baseColor);

            tab0_label.setTextColor(Color.parseColor("#333333"));
            tab0_line.setBackgroundColor(Color.parseColor("#eeeeee"));

            tab1_label.setTextColor(Color.parseColor("#333333"));
            tab1_line.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        // Resetting first makes dataTask request pn 1, so every tab switch restarts from the top
        // with a fresh list.
        initData();
        dataTask();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        dataList = new ArrayList<>();
        pageNum = 0;
        visibleLastIndex = 0;
    }

    /**
     * 加载下一页数据
     */
    private void dataTask() {
        pageFlag = false;
        // pn is the page being requested, one past the last loaded: after two pages pageNum is 2,
        // so pn is 3.
        final int pn = pageNum + 1;
        // Page 1 gets the full-screen loading view, no footer, a scroll to the top and a new list
        // object.
        if (pn == 1) {
            statusLayout.showLoading();
            hideFooterView();
            listView.smoothScrollToPosition(0);
            dataList = new ArrayList<>();
        }
        // Holds the list this request belongs to; if a tab switch replaces dataList before the
        // reply arrives, both callbacks see a different list and return without touching the UI,
        // so an old tab's rows never mix into the new one.
        final List<Post_M> requestList = dataList;

        final Login_PerUser perUser = SecurityUtil.getPerUser();
        String path = "https://app.jobs.example/app/listPost";
        DeperatedNetUtils.builder().url(path)
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("pn", pn)
                .add("postStatus", statusId)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        // Parsing happens on the callback's thread; only the parsed object is used
                        // inside the UI runnable.
                        final JSONObject json = JSON.parseObject(value);
                        ApplyListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (requestList != dataList) {
                                    return;
                                }
                                int code = JsonUtils.getIntValue(json, "code");
                                if (code == 999) {
                                    JSONArray listJson = json.getJSONArray("list");
                                    for (int i = 0; i < listJson.size(); i++) {
                                        JSONObject jsonItem = listJson.getJSONObject(i);
                                        Post_M model = new Post_M();
                                        model.setComId(jsonItem.getString("comId"));
                                        model.setCid(JsonUtils.getIntValue(jsonItem, "cid"));
                                        model.setTitle(JsonUtils.getStringValue(jsonItem, "title"));
                                        model.setComName(JsonUtils.getStringValue(jsonItem, "comName"));
                                        // createTime is read as epoch milliseconds and formatted
                                        // as a yyyy-MM-dd string in the default locale.
                                        model.setTime(TimeUtils.millis2String(JsonUtils.getLongValue(jsonItem, "createTime"), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
                                        model.setStatusId(JsonUtils.getIntValue(jsonItem, "postStatus"));
                                        // statusId is read when the reply is handled, but the
                                        // stale check above means it still matches the request,
                                        // because every tab switch replaces dataList.
                                        model.setShowStatus(statusId == 0);

                                        dataList.add(model);
                                    }
                                    if (pn == 1) {
                                        // Returning here skips pageNum++ and pageFlag = true, so
                                        // an empty first page leaves the empty view showing and
                                        // scrolling loads nothing.
                                        if (listJson.size() == 0) {
                                            statusLayout.showEmpty();
                                            return;
                                        }
                                        // The click and scroll listeners are registered only
                                        // together with the adapter; they read fields at event
                                        // time, so they keep working after resets.
                                        if (adapter == null) {
                                            adapter = new ApplyListViewAdapter(getLayoutInflater(), dataList, ApplyListActivity.this);
                                            listView.setAdapter(adapter);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    Post_M post_M = (Post_M) adapterView.getItemAtPosition(i);
                                                    RouteUtil.com_detail(post_M.getComId());
                                                }
                                            });
                                            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                                @Override
                                                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                                                    int itemsLastIndex = adapter.getCount(); //数据集条目数
                                                    // Loads when scrolling stops (state 0 is idle) with
                                                    // the last row in view: with 20 items, first visible
                                                    // 12 and 8 visible, visibleLastIndex is 20, which
                                                    // equals the count.
                                                    if (scrollState == 0 && visibleLastIndex == itemsLastIndex) {
                                                        // pageFlag is false while a request is pending, so
                                                        // repeated idle events do not send duplicate
                                                        // requests.
                                                        if (pageFlag) {
                                                            showFooterView();
                                                            dataTask();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                                    visibleLastIndex = firstVisibleItem + visibleItemCount;
                                                }
                                            });
                                        } else {
                                            // After a reset dataList is a new object, so the
                                            // adapter must be given it before the refresh.
                                            adapter.setDataList(dataList);
                                            adapter.notifyDataSetChanged();
                                        }
                                        // pageNum advances only on a non-empty page, so an empty
                                        // or failed page is asked for again with the same pn.
                                        pageNum++;
                                        pageFlag = true;
                                        statusLayout.hide();
                                    } else {
                                        if (listJson.size() == 0) {
                                            // An empty later page leaves pageFlag false, so no
                                            // further pages are requested until a tab switch
                                            // resets paging.
                                            ToastDialog.show("已经没有数据了");
                                        } else {
                                            adapter.setDataList(dataList);
                                            adapter.notifyDataSetChanged();//通知ListView更数据了
                                            pageNum++;
                                            pageFlag = true;
                                        }
                                        hideFooterView();
                                    }
                                } else {
                                    String msg = JsonUtils.getStringValue(json, "msg");
                                    // For a non-999 code on page 1, pageFlag stays false, so
                                    // scrolling triggers no more loads.
                                    if (pn == 1) {
                                        statusLayout.showEmpty(msg);
                                    } else {
                                        // A later page that fails here re-enables paging without
                                        // advancing pageNum, so the next scroll to the bottom
                                        // retries the same pn.
                                        pageFlag = true;
                                        hideFooterView();
                                        ToastDialog.show(msg);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        ApplyListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (requestList != dataList) {
                                    return;
                                }
                                if (pn == 1) {
                                    // A page 1 failure shows the error view, whose click handler
                                    // retries page 1.
                                    statusLayout.showError();
                                } else {
                                    pageFlag = true;
                                    hideFooterView();
                                    ToastDialog.show("网络连接失败");
                                }
                            }
                        });
                    }
                });
    }

    //隐藏底部加载视图
    private void hideFooterView() {
        // The count check makes repeated hide and show calls harmless; footerView is the only
        // footer this list adds.
        if (listView.getFooterViewsCount() == 1) {
            listView.removeFooterView(footerView);
        }
    }

    //显示底部加载视图
    private void showFooterView() {
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

}
