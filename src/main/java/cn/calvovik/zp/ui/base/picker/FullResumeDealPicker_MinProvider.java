/*
 * Handles taps in the minimum column by asking the activity to rebuild both lists; unlike the max
 * provider, it does not finish the screen.
 */
package cn.calvovik.zp.ui.base.picker;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeDealPicker_MinProvider extends Picker_ItemProvider {

    private final FullResumeDealPicker_Activity activity;

    public FullResumeDealPicker_MinProvider(FullResumeDealPicker_Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Picker_Model item, int position) {
        // changeMin checks this row's tempId and clears any maximum choice.
        activity.changeMin(item);
    }
}
