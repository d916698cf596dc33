package cn.calvovik.zp.ui.base.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 个人背景提供器
 */
public class FullResumePerTypePicker_Provider extends Picker_ItemProvider {
    /**
     * Sends the tapped item's id back under the "id" extra. The cast requires the adapter to run
     * inside an Activity.
     */
    @Override
    public void onClick(BaseViewHolder helper, View view, Picker_Model data, int position) {
        /** 获取 Intent 和 设置 Result */
        Intent intent = new Intent();

        /** 设置 数据 */
        intent.putExtra("id", data.getItem_id());

        /** 获取 Activity 并设置 Result, 回结束 Activity */
        Activity activity = (Activity) getContext();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
