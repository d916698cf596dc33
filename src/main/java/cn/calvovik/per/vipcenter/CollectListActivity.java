/*
 * Lists the user's saved job collections page by page and lets an entry be removed. onCreate
 * resets paging through baseInitData and starts page 1 through baseDataTask. baseDataTask prepares
 * the page-1 UI and passes the page number to dataTask, which posts the request and sends the
 * reply to success or fail. Those two methods update dataList, the adapter, statusLayout and the
 * footer on the UI thread. Scrolling to the end requests the next page while pageFlag is true, and
 * cancelCollect asks for confirmation, posts the removal and reloads from page 1 when the server
 * returns code 999.
 */
package cn.calvovik.per.vipcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.BaseAdapter;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Collect;
import cn.calvovik.per.utils.CollectListViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListActivity extends BaseActivity {
    public ListView listView;
    public View footerView;

    public StatusLayout statusLayout;

    /**
     * pageNum is the last page loaded, 0 after a reset; visibleLastIndex is updated by onScroll
     * and compared with the adapter count.
     */
    public int visibleLastIndex, pageNum;
    /**
     * False while a request is in flight or after paging stopped; the scroll listener loads more
     * only when it is true.
     */
    public boolean pageFlag;
    /**
     * Holds Collect objects built by updateDataList; replaced with a new list on each reset and
     * appended to for later pages.
     */
    public List<Object> dataList;
    private Map<String, Object> httpParams = new HashMap<String, Object>();
    private String httpUrl;

    /**
     * Created once by createAdapter on the first non-empty page 1 and reused afterwards.
     */
    public BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipcenter_collect);

        View navLeft = findViewById(R.id.nav_left);
        navLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText("职位收藏");

        statusLayout = findViewById(R.id.statusLayout);
        listView = findViewById(R.id.listView);
        footerView = getLayoutInflater().inflate(R.layout.moredata, listView, false);

        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                // The error view appears only after page 1 fails, while pageNum is still 0, so
                // this asks dataTask for page 1 again directly.
                dataTask(pageNum + 1);
            }
        });

        baseInitData();
        baseDataTask();
    }

    private void initData() {
    }

    /**
     * Resets paging so the next baseDataTask computes pn 1 and starts from an empty list.
     */
    private void baseInitData() {
        initData();
        dataList = new ArrayList<>();
        pageNum = 0;
        visibleLastIndex = 0;
    }

    /**
     * Called after a removal succeeds, so the list is rebuilt from page 1 without the removed
     * entry.
     */
    private void reload() {
        baseInitData();
        baseDataTask();
    }

    private void baseDataTask() {
        // Blocks scroll-triggered loads until this request's reply sets it true again.
        pageFlag = false;
        final int pn = pageNum + 1;
        if (pn == 1) {
            statusLayout.showLoading();
            listView.smoothScrollToPosition(0);
            // Only page 1 starts a fresh list; later pages keep the existing one and
            // updateDataList appends to it.
            dataList = new ArrayList<>();
        }

        dataTask(pn);
    }

    /**
     * pageNum is not advanced on failure, so a retry asks for the same page; a later-page failure
     * re-enables paging and hides the footer.
     */
    private void fail(final int pn) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pn == 1) {
                    statusLayout.showError();
                } else {
                    pageFlag = true;
                    hideFooterView();
                    ToastDialog.show("网络连接失败");
                }
            }
        });
    }

    /**
     * Parses on the calling thread and applies the result on the UI thread. For page 1, a code
     * other than 999 or an empty list shows the empty view and returns before pageFlag is set, so
     * scrolling loads nothing more. itemClickListener is used only when the adapter is first
     * created.
     */
    private void success(final String value, final int pn, final AdapterView.OnItemClickListener itemClickListener) {
        final JSONObject jsonObject = JSON.parseObject(value);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int code = JsonUtils.getIntValue(jsonObject, "code");
                String msg = JsonUtils.getStringValue(jsonObject, "msg");

                if (pn == 1) {
                    if (code != 999) {
                        statusLayout.showEmpty(msg);
                        return;
                    }

                    JSONArray dataJson = jsonObject.getJSONArray("list");
                    if (dataJson.size() == 0) {
                        statusLayout.showEmpty();
                        return;
                    }

                    // Items are appended before the adapter is created, so a new adapter starts
                    // with the page already in dataList.
                    updateDataList(dataJson);

                    if (adapter == null) {
                        createAdapter();
                        listView.setAdapter(adapter);
                        // The click and scroll listeners are attached only alongside the first
                        // adapter; later page-1 loads just pass the new list to the existing
                        // adapter.
                        listView.setOnItemClickListener(itemClickListener);
                        //设置数据懒加载
                        setOnScrollListener(adapter);
                    } else {
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                    // Advanced only after a non-empty page, so pn = pageNum + 1 always points at
                    // the next unseen page.
                    pageNum++;
                    pageFlag = true;
                    statusLayout.hide();
                } else {
                    // For a later page, a code other than 999 or an empty list leaves pageFlag
                    // false, so no further pages are requested until reload.
                    if (code != 999) {
                        ToastDialog.show(msg);
                    } else {
                        JSONArray dataJson = jsonObject.getJSONArray("list");
                        if (dataJson.size() == 0) {
                            ToastDialog.show("已经没有数据了");
                        } else {
                            updateDataList(dataJson);
                            adapter.setDataList(dataList);
                            adapter.notifyDataSetChanged();//通知ListView更数据了;
                            pageNum++;
                            pageFlag = true;
                        }
                    }
                    // The footer is removed for every outcome of a later page.
                    hideFooterView();
                }
            }
        });
    }

    /**
     * 设置数据懒加载
     */
    private void setOnScrollListener(final BaseAdapter adapter) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                int itemsLastIndex = adapter.getCount(); //数据集条目数
                // Loads when scrolling stops (state 0 is idle) with the last data row in view,
                // e.g. 15 items with first visible 9 and 6 visible gives 15, which equals the
                // count.
                if (scrollState == 0 && visibleLastIndex == itemsLastIndex) {
                    if (pageFlag) {
                        showFooterView(); //加载更多

                        // baseDataTask derives pn from pageNum and clears pageFlag before posting.
                        baseDataTask();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int itemsCount) {
                visibleLastIndex = i + i2;
            }
        });
    }

    //隐藏底部加载视图
    private void hideFooterView() {
        // The count check keeps removal idempotent; footerView is the only footer added to this
        // list.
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


    private void dataTask(final int pn) {
        final Login_PerUser perUser = SecurityUtil.getPerUser();
        String path = "https://app.jobs.example/ap/collectList";
        DeperatedNetUtils.builder().url(path)
                .add("uuid", ZpUtils.getUuid())
                .add("token", perUser.getToken())
                .add("pn", pn)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        // The listener casts the tapped item to Collect and routes to the company
                        // detail by its comId.
                        success(value, pn, (adapterView, view, i, l) -> {
                            Collect collect = (Collect) adapterView.getItemAtPosition(i);
                            String comId = collect.getComId();
                            RouteUtil.com_detail(comId);
                        });
                    }

                    @Override
                    public void onFail() {
                        fail(pn);
                    }
                });
    }

    //更新数据集
    private void updateDataList(JSONArray jsonArray) {
        // Each entry in the array becomes a Collect appended to dataList.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            Collect model = new Collect();
            model.setId(JsonUtils.getIntValue(jsonItem, "id"));
            model.setComId(JsonUtils.getStringValue(jsonItem, "comId"));
            model.setJobName(JsonUtils.getStringValue(jsonItem, "jobName"));
            model.setComName(JsonUtils.getStringValue(jsonItem, "comName"));
            // The time is taken as the server's ready-formatted addTimeStr string, with no
            // conversion.
            model.setTime(JsonUtils.getStringValue(jsonItem, "addTimeStr"));
            model.setStatus(JsonUtils.getStringValue(jsonItem, "status"));
            model.setCid(JsonUtils.getIntValue(jsonItem, "cid"));
            dataList.add(model);
        }
    }

    //创建适配器
    private void createAdapter() {
        adapter = new CollectListViewAdapter(getLayoutInflater(), dataList, this);
    }

    //取消收藏
    public void cancelCollect(final int id) {
        // The removal request is sent only if the user confirms the dialog.
        JDialog.confirm(this).msg("确定要取消吗？").onPositive(() -> cancelCollectTask(id)).show();
    }

    private void cancelCollectTask(int id) {
        // The loading view covers the list during the request and is hidden again in both
        // callbacks.
        statusLayout.showLoading();
        String token = SecurityUtil.getPerUser().getToken();
        String uuid = ZpUtils.getUuid();
        String path = "https://app.jobs.example/ap/cancelCollect";
        DeperatedNetUtils.builder().url(path)
                .add("token", token)
                .add("uuid", uuid)
                .add("id", id)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        final JSONObject jsonObject = JSON.parseObject(value);
                        CollectListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                int code = JsonUtils.getIntValue(jsonObject, "code");
                                ToastDialog.show(JsonUtils.getStringValue(jsonObject, "msg"));
                                // The server message is toasted in every case, but the list
                                // reloads from page 1 only on code 999.
                                if (code == 999) {
                                    reload();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        CollectListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On network failure the list is left as it was.
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });

                    }
                });
    }

}
