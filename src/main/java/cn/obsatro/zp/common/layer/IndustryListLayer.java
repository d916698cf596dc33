/*
 * Shows a full-width drop-down grid of industry options and reports the tapped one to the caller.
 * The option list comes from two resource arrays read once in the constructor, so the popup is
 * ready as soon as show is called. A tap hands the chosen option to CallBack and then closes the
 * popup.
 */
package cn.obsatro.zp.common.layer;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obsatro.zp.common.model.OptionDTO;
import cn.calvovik.per.R;

import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业列表
 */
public class IndustryListLayer {

    private Activity mActivity;
    private CallBack mCallBack;

    private EasyPopup mPop;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;

    /**
     * Builds the popup with width -1 and height -2, Android's MATCH_PARENT and WRAP_CONTENT, and
     * dims the screen behind it.
     */
    public IndustryListLayer(Activity activity, CallBack callBack) {

        mActivity = activity;
        mCallBack = callBack;

        // 显示Pop
        mPop = EasyPopup.create()
                .setContext(mActivity)
                .setContentView(R.layout.layer_joblist)
                .setWidth(-1)
                .setHeight(-2)
                .setBackgroundDimEnable(true)
                .apply();
        recyclerView = mPop.findViewById(R.id.recyclerView);

        // Must run after recyclerView is looked up above, because initData sets its layout manager
        // and adapter.
        initData();
    }

    public void show(View v) {
        mPop.showAsDropDown(v);
    }

    private void initData() {

        // 数据和文字
        List<OptionDTO> dataList = new ArrayList<>();

        // The id and name arrays are paired by index. The loop runs over ids.length, so the name
        // array needs at least as many entries or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = mActivity.getResources().getIntArray(R.array.array_comtype_id);
        String[] nameStrings = mActivity.getResources().getStringArray(R.array.array_comtype_name);
        for (int i = 0; i < ids.length; i++) {
            dataList.add(new OptionDTO(ids[i], nameStrings[i]));
        }

        // 布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 适配器
        adapter = new ItemAdapter(dataList);
        recyclerView.setAdapter(adapter);

        // 点击事件
        adapter.setOnItemClickListener((adapter1, view, position1) -> {
            // The item is read back from the adapter's own data at the tapped position. The
            // callback runs before dismiss, so the caller gets the choice while the popup is still
            // shown.
            OptionDTO item = (OptionDTO) adapter1.getData().get(position1);

            mCallBack.onItemClick(item);

            mPop.dismiss();
        });
    }


    public interface CallBack {
        void onItemClick(OptionDTO item);
    }
}
