/*
 * Finishes the salary screen when a maximum is tapped. It looks up which parent and child the
 * tapped tempId belongs to and returns their real ids as "min" and "max".
 */
package cn.calvovik.zp.ui.base.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.calvovik.zp.ui.base.model.OptionModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class FullResumeDealPicker_MaxProvider extends Picker_ItemProvider {

    private final ArrayList<OptionModel> list;

    public FullResumeDealPicker_MaxProvider(ArrayList<OptionModel> list) {
        super();
        this.list = list;
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Picker_Model item, int position) {
        int min = -1;
        int max = -1;
        // Every parent is searched, because break only leaves the inner loop; a later parent with
        // a matching child would overwrite the ids. If nothing matches, both stay -1.
        for (OptionModel p : list) {
            for (OptionModel c : p.getChildren()) {
                if (c.getTempId() == item.getItem_tempId().intValue()) {
                    min = p.getId();
                    max = c.getId();
                    break;
                }
            }
        }

        final Intent intent = new Intent();
        intent.putExtra("min", min);
        intent.putExtra("max", max);

        final Activity activity = (Activity) getContext();
        // The ids are returned with RESULT_OK, then the activity finishes.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }
}
