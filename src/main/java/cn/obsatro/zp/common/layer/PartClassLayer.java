/*
 * Shows a full-width drop-down grid of part-time classes with an extra 全部 entry of id 0 in the
 * first position. One constructor takes the classes from the caller. The other starts with an
 * empty list and fills it from the server once the reply arrives, so only 全部 shows until then. A
 * tap reports the chosen class and closes the popup.
 */
package cn.obsatro.zp.common.layer;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;
import cn.calvovik.zp.srv.dict.pojo.domain.PartClassDO;
import cn.obsatro.zp.common.util.DeperatedNetUtils;

import com.alibaba.fastjson.JSON;

import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职类别
 */
public class PartClassLayer {

    private Activity mActivity;
    private CallBack mCallBack;

    private EasyPopup mPop;
    private RecyclerView recyclerView;
    private PartClassAdapter adapter;

    public PartClassLayer(Activity activity, List<PartClassDO> data, CallBack callBack) {

        mActivity = activity;
        mCallBack = callBack;

        // 显示Pop
        mPop = EasyPopup.create()
                .setContext(mActivity)
                .setContentView(R.layout.layer_partjobclass)
                .setWidth(-1)
                .setHeight(-2)
                .setBackgroundDimEnable(true)
                .apply();
        recyclerView = mPop.findViewById(R.id.recyclerView);

        // The entry is inserted into the caller's own list, so that list must be mutable and will
        // hold the extra entry afterwards.
        PartClassDO _allData = new PartClassDO();
        _allData.setId(0);
        _allData.setName("全部");
        data.add(0, _allData);

        // 布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 适配器
        adapter = new PartClassAdapter(R.layout.adapter_partjobclass ,data);
        recyclerView.setAdapter(adapter);

        // 点击事件
        adapter.setOnItemClickListener((adapter1, view, position1) -> {
            PartClassDO item = (PartClassDO) adapter1.getData().get(position1);

            mCallBack.onItemClick(item);

            mPop.dismiss();
        });


    }

    /**
     * Older form: the layer loads the classes itself from the /cm/partClassList dictionary, as the
     * pickers do. That list has names only, so rows without an id get their position + 1, keeping 0
     * for 全部.
     */
    public PartClassLayer(Activity activity, CallBack callBack) {
        // A fresh ArrayList lets the 全部 insert succeed before any server data exists.
        this(activity, new ArrayList<>(), callBack);
        DeperatedNetUtils.builder().url("https://api.recruit.example/cm/partClassList").get(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(String data) {
                List<PartClassDO> list = JSON.parseArray(data, PartClassDO.class);
                if (list == null) return;
                for (int i = 0; i < list.size(); i++) {
                    // Example: a three-row reply with no ids gets ids 1, 2 and 3, so no row
                    // clashes with the 全部 entry.
                    if (list.get(i).getId() == null) list.get(i).setId(i + 1);
                }
                // addData appends after the existing 全部 entry, keeping it first.
                mActivity.runOnUiThread(() -> adapter.addData(list));
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void show(View v) {
        mPop.showAsDropDown(v);
    }


    public interface CallBack {
        void onItemClick(PartClassDO item);
    }
}
