/*
 * Adapter that turns each DialogItem into one row inflated from core_dialog_share_item. Each row
 * shows the item's title text and icon image.
 */
package cn.jx.core.dialog.adapter;

import cn.jx.core.dialog.R;
import cn.jx.core.dialog.model.DialogItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class ShareAdapter extends BaseQuickAdapter<DialogItem, BaseViewHolder> {
    public ShareAdapter () {
        super (R.layout.core_dialog_share_item);
    }

    @Override
    protected void convert (@NotNull BaseViewHolder holder, DialogItem dialogItem) {
        // getIcon must return a valid drawable id, since setImageResource loads it directly.
        holder
                .setText (R.id.title, dialogItem.getTitle ())
                .setImageResource (R.id.icon, dialogItem.getIcon ());
    }
}
