/*
 * Ends the hosting screen when a row is tapped, returning that row's item id as the picked value.
 */
package cn.calvovik.zp.ui.base.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class EdusPicker_Provider extends Picker_ItemProvider {

    @Override
    public void onClick(BaseViewHolder helper, View view, Picker_Model item, int position) {
        final Intent intent = new Intent();
        // The id is returned under the "edus" key with RESULT_OK, then the activity finishes.
        intent.putExtra("edus", item.getItem_id());

        // The cast needs the provider's context to be an Activity.
        final Activity activity = (Activity) getContext();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
