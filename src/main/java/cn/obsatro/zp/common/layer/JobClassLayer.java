/*
 * Shows a drop-down grid of job classes under a parent id, loaded from the server. The constructor
 * only builds the popup. Each setParentId call stores the id and fetches the children, so calling
 * show before any setParentId shows an empty popup. The first successful load sets up the grid and
 * the click handler. Later loads only swap in the new list, and a tap reports the option and
 * closes the popup.
 */
package cn.obsatro.zp.common.layer;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.model.OptionDTO;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位类别
 */
public class JobClassLayer {

    private Activity mActivity;
    private CallBack mCallBack;

    private EasyPopup mPop;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;

    private int parentId;

    /**
     * Each call starts a new request, so changing the parent refreshes the list without recreating
     * the popup.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
        initData();
    }

    public JobClassLayer(Activity activity, CallBack callBack) {

        mActivity = activity;
        mCallBack = callBack;

        // 显示Pop
        mPop = EasyPopup.create()
                .setContext(mActivity)
                .setContentView(R.layout.zp_layer_list)
                .setWidth(-1)
                .setHeight(-2)
                .setBackgroundDimEnable(true)
                .apply();
        recyclerView = mPop.findViewById(R.id.recyclerView);
    }

    public void show(View v) {
        mPop.showAsDropDown(v);
    }

    private void initData() {
        // parentId is sent as a query parameter; it is 0 if setParentId was never called before
        // initData.
        String url = "https://app.recruit.example/cm/fullClassList?parentId=" + parentId;
        DeperatedNetUtils.builder()
                .url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The body is read as a bare JSON array of objects with id and name, with
                        // no result code around it, unlike the passed-job list.
                        JSONArray jsonArray = JSON.parseArray(result);
                        final List<OptionDTO> data = new ArrayList<>();

                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject itemJson = jsonArray.getJSONObject(i);
                            int _id = JsonUtils.getIntValue(itemJson, "id");
                            String _name = JsonUtils.getStringValue(itemJson, "name");
                            data.add(new OptionDTO(_id, _name));
                        }

                        // Views are changed only inside runOnUiThread, so this works even when the
                        // network callback arrives on a worker thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first load creates the layout manager, adapter and
                                // click listener. Later loads reuse them, so the listener is never
                                // attached twice.
                                if (adapter == null) {
                                    // 布局
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false);
                                    recyclerView.setLayoutManager(gridLayoutManager);

                                    // 适配器
                                    adapter = new ItemAdapter(data);
                                    recyclerView.setAdapter(adapter);

                                    // 点击事件
                                    adapter.setOnItemClickListener((adapter1, view, position1) -> {
                                        OptionDTO item = (OptionDTO) adapter1.getData().get(position1);

                                        mCallBack.onItemClick(item);

                                        mPop.dismiss();
                                    });
                                } else {
                                    // Replaces the whole list with the rows for the new parent
                                    // instead of appending to them.
                                    adapter.setNewData(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }


    public interface CallBack {
        void onItemClick(OptionDTO item);
    }
}
