/*
 * Lists the image entries of the account returned by ZpUtils.getComAccount in a two-column grid,
 * with add, edit and delete. initTask posts the account token and uuid to rootUrl, turns the
 * returned list into ShowDTO objects kept in totalDataList, and gives the first page to the
 * adapter. Later pages are sliced from that same in-memory list by moreTask through pageData, with
 * no further request. Network callbacks move to the UI thread before touching views. Delete posts
 * to a separate endpoint and removes the row on success, and a successful return from the add or
 * edit screen reloads everything through initTask.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.ShowDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.adapter.ShowListAdapter;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShowListActivity extends BaseActivity {
    /**
     * Request codes told apart in onActivityResult, though both lead to the same full reload.
     */
    private final int REQUEST_CODE_ADD = 1001;
    private final int REQUEST_CODE_EDIT = 1002;
    private RecyclerView recyclerView;
    private StatusLayout statusLayout;
    private ShowListAdapter adapter;
    /**
     * Number of items per client-side page used by pageData.
     */
    private final int pageSize = 10;
    /**
     * Number of the last page shown in the adapter; it is reset to 1 by each successful initTask
     * and only advanced by moreTask when a page is not empty.
     */
    private int pageNum;
    /**
     * Full list from the last successful load; paging only slices this list and never asks the
     * server again.
     */
    private List<ShowDTO> totalDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showlist);

        TextView tvTitle = findViewById(R.id.nav_title);
        tvTitle.setText("企业展示");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        Button right = findViewById(R.id.nav_right);
        right.setText("添加");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShow();
            }
        });

        // Tapping the error view retries the whole load, so a failed first request can be repeated
        // without leaving the screen.
        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        initTask();
    }

    /**
     * Shows the loading state, then posts the request and on the reply picks one of three states:
     * error when the code is not 999 or the request fails, empty when the list has no items,
     * otherwise the first page with the status layout hidden. Also used as the refresh after add
     * or edit.
     */
    private void initTask() {
        statusLayout.showLoading();
        Account_M comAccount = ZpUtils.getComAccount(ShowListActivity.this);

        NetUtils.builder()
                .url(rootUrl)
                .add("v", 1)
                .add("token", comAccount.getToken())
                .add("uuid", ZpUtils.getUuid(ShowListActivity.this))
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is parsed off the UI thread, and only view and adapter changes
                        // are wrapped in runOnUiThread.
                        final JSONObject json = JSON.parseObject(result);
                        int code = JsonUtils.getIntValue(json, "code");
                        // 999 is the only code treated as success here; any other code shows the
                        // server's msg and the error view.
                        if (code != 999) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidUtils.showMsg(JsonUtils.getStringValue(json, "msg"));
                                    statusLayout.showError();
                                }
                            });
                        } else {
                            JSONArray list = json.getJSONArray("list");
                            if (list.isEmpty()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusLayout.showEmpty();
                                    }
                                });
                            } else {
                                // The full list is replaced before page 1 is taken, because
                                // pageData reads totalDataList.
                                totalDataList = convertData(list);
                                final List<ShowDTO> dataList = pageData(1);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter is created once, together with the layout
                                        // manager, decoration and listeners; on later reloads only
                                        // its data is replaced, so the item decoration is not
                                        // added a second time.
                                        if (adapter == null) {
                                            GridLayoutManager gridLayoutManager = new GridLayoutManager(ShowListActivity.this, 2,
                                                    GridLayoutManager.VERTICAL, false);
                                            recyclerView.setLayoutManager(gridLayoutManager);

                                            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                                                //平分间距
                                                @Override
                                                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                                    super.getItemOffsets(outRect, view, parent, state);
                                                    // With space 10dp, column 0 gets left 10 and right
                                                    // 5, column 1 gets left 5 and right 10, so the gap
                                                    // between the two cards (5 + 5) equals the outer
                                                    // margins; every row also gets 10dp above it and
                                                    // nothing below.
                                                    int space = AndroidUtils.dp2px(10);
                                                    outRect.top = space;
                                                    outRect.bottom = 0;
                                                    int position = parent.getChildLayoutPosition(view);
                                                    // Position 0 and other even positions fall in the
                                                    // left column and odd positions in the right, which
                                                    // matches the span count of 2 set above.
                                                    int column = position % 2;//根据实际列数修改
                                                    switch (column) {
                                                        case 0:
                                                            outRect.left = space;
                                                            outRect.right = space / 2;

                                                            break;
                                                        case 1:
                                                            outRect.left = space / 2;
                                                            outRect.right = space;
                                                            break;
                                                    }
                                                }
                                            });

                                            adapter = new ShowListAdapter(dataList);
                                            recyclerView.setAdapter(adapter);

                                            // Each load-more event reads the next slice of
                                            // totalDataList through moreTask.
                                            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                                                @Override
                                                public void onLoadMore() {
                                                    moreTask();
                                                }
                                            });

                                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                    // The item is read from the adapter's current data,
                                                    // so positions stay in step after rows are removed
                                                    // or pages added.
                                                    ShowDTO show = (ShowDTO) adapter.getData().get(position);
                                                    Intent intent = new Intent(ShowListActivity.this, ShowEditActivity.class);
                                                    intent.putExtra("id", show.getId());
                                                    intent.putExtra("imageUrl", show.getImageUrl());
                                                    intent.putExtra("paixu", show.getPaixu());
                                                    // The edit screen receives id, imageUrl and paixu as
                                                    // extras; RESULT_OK from it triggers a full reload
                                                    // in onActivityResult.
                                                    startActivityForResult(intent, REQUEST_CODE_EDIT);
                                                }
                                            });

                                            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                                @Override
                                                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                                                    final ShowDTO show = (ShowDTO) adapter.getData().get(position);

                                                    int i = view.getId();
                                                    // Only the child view with id del is handled; its
                                                    // delete runs after the user confirms in the dialog.
                                                    if (i == R.id.del) {
                                                        new MaterialDialog.Builder(ShowListActivity.this)
                                                                .title("确定要删除吗？")
                                                                .positiveText("删除")
                                                                .negativeText("取消")
                                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                        // position and show are the values captured when the
                                                                        // delete button was tapped.
                                                                        delTask(position, show);
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                }
                                            });
                                        } else {
                                            // On a reload the adapter's list is swapped for page
                                            // 1, so rows loaded by earlier load-more calls are
                                            // dropped.
                                            adapter.setNewInstance(dataList);
                                        }

                                        // Set together with the new data on the UI thread so the
                                        // next moreTask asks for page 2.
                                        pageNum = 1;
                                        statusLayout.hide();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.showError();
                            }
                        });

                    }
                });
    }

    /**
     * Computes the next page from pageNum and then, on the UI thread, either marks the end of
     * loading when the page is empty or appends it and advances pageNum.
     */
    private void moreTask() {
        final int pn = pageNum + 1;
        final List<ShowDTO> dataList = pageData(pn);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty page means the start index has passed the end of totalDataList, so
                // loadMoreEnd stops further load-more calls until the data is replaced.
                if (dataList.isEmpty()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    pageNum = pn;
                    adapter.addData(dataList);
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        });
    }

    /**
     * Posts the id of the item to the delete endpoint while a loading dialog is shown; the dialog
     * is hidden on both success and failure, and the server's msg is always shown.
     */
    private void delTask(final int position, final ShowDTO show) {
        showLoadingDialog();

        Account_M comAccount = ZpUtils.getComAccount(ShowListActivity.this);
        NetUtils.builder()
                .url("https://app.host.example/ac/delShow")
                .add("token", comAccount.getToken())
                .add("uuid", ZpUtils.getUuid(ShowListActivity.this))
                .add("id", show.getId().intValue())
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        final JSONObject json = JSON.parseObject(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();

                                int code = JsonUtils.getIntValue(json, "code");
                                AndroidUtils.showMsg(JsonUtils.getStringValue(json, "msg"));
                                if (code == 999) {
                                    // Only the adapter row at the tapped position is removed;
                                    // totalDataList keeps the item.
                                    adapter.remove(position);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                // Network failure only shows a message; the list is left as it
                                // was.
                                AndroidUtils.showMsg("网络连接失败，请重试");
                            }
                        });

                    }
                });
    }

    /**
     * Returns the items of page pageNum (counting from 1) as a new list, or an empty list when
     * there is no data or the page starts past the end.
     */
    private List<ShowDTO> pageData(int pageNum) {
        List<ShowDTO> dataList = new ArrayList<>();

        if (totalDataList == null || totalDataList.isEmpty()) {
            return dataList;
        }

        int totalSize = totalDataList.size();
        //limit开始下标
        int start = (pageNum - 1) * pageSize;
        //limit结束下标
        int end = pageNum * pageSize > totalSize ? totalSize : pageNum * pageSize;

        // A start at or past totalSize returns the empty list, which moreTask reads as the end of
        // the data.
        if(start<totalSize){
            for (int i = start; i < end; i++) {
                ShowDTO keyWord = totalDataList.get(i);
                dataList.add(keyWord);
            }
        }

        return dataList;
    }

    /**
     * Builds one ShowDTO per element of the array, in array order, copying the id, comId, imageUrl
     * and paixu fields.
     */
    private List<ShowDTO> convertData(JSONArray array) {
        List<ShowDTO> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);

            int id = JsonUtils.getIntValue(item, "id");
            String comId = JsonUtils.getStringValue(item, "comId");
            String imageUrl = JsonUtils.getStringValue(item, "imageUrl");
            int paixu = JsonUtils.getIntValue(item, "paixu");

            ShowDTO show = new ShowDTO();
            show.setId(id);
            show.setComId(comId);
            show.setImageUrl(imageUrl);
            show.setPaixu(paixu);

            list.add(show);
        }

        return list;
    }

    /**
     * Opens the add screen; RESULT_OK from it reloads the list.
     */
    private void addShow() {
        Intent intent = new Intent(ShowListActivity.this, ShowAddActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than RESULT_OK, and unknown request codes, leave the list as it is.
        switch (requestCode) {
            case REQUEST_CODE_ADD:
                if (resultCode == RESULT_OK) {
                    initTask();
                }
                break;

            case REQUEST_CODE_EDIT:
                if (resultCode == RESULT_OK) {
                    initTask();
                }
                break;
        }
    }

    /**
     * Instance field initializers run before onCreate, so this value is set by the time initTask
     * uses it even though it is declared last.
     */
    private String rootUrl = "https://app.host.example/ac/showList";

}
