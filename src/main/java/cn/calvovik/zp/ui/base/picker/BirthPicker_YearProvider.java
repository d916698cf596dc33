/*
 * Row provider for the year list: a tap passes the year id to BirthPicker_Activity.changeYear,
 * which only re-marks the checked year and returns nothing.
 */
package cn.calvovik.zp.ui.base.picker;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BirthPicker_YearProvider extends Picker_ItemProvider {

    private final BirthPicker_Activity activity;

    public BirthPicker_YearProvider(BirthPicker_Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Picker_Model data, int position) {
        this.activity.changeYear(data.getItem_id());
    }
}
