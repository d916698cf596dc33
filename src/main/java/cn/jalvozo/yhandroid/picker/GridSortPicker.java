/*
 * Shows a list of options as a three-column grid in a focusable popup below an anchor view, and
 * reports the tapped option to a listener. Each picker keeps one popup: showing again dismisses
 * the previous one first, and a tap dismisses the popup before the listener is called.
 */
package cn.jalvozo.yhandroid.picker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jalvozo.yhandroid.picker.model.OptionModel;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * 分类选择：在锚点下方弹出的网格，点一项即选中并关闭
 */
public class GridSortPicker {

    public interface OnSelectListener {
        void onSelect(OptionModel model);
    }

    private final Activity activity;
    private final OnSelectListener listener;
    /**
     * The last popup shown; null until the first show.
     */
    private PopupWindow popup;

    GridSortPicker(Activity activity, OnSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    void show(View anchor, List<OptionModel> options) {
        // Dismissing the earlier popup first keeps repeated calls from stacking windows.
        if (popup != null) {
            popup.dismiss();
        }
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        grid.setBackgroundColor(Color.WHITE);
        int padding = SizeUtils.dp2px(10);
        grid.setPadding(padding, padding, padding, padding);
        grid.setVerticalSpacing(padding);
        grid.setHorizontalSpacing(padding);
        grid.setAdapter(new ArrayAdapter<OptionModel>(activity, android.R.layout.simple_list_item_1, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // With simple_list_item_1 the adapter inflates or reuses a TextView. The text is
                // then replaced with getName() instead of the default toString().
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setText(getItem(position).getName());
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
                return tv;
            }
        });
        // Focusable set to true lets the popup take touches and Back. Together with the
        // transparent background and outside-touchable, a tap outside it dismisses it.
        popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same options list the adapter shows, so that list must not
            // change while the popup is open.
            popup.dismiss();
            listener.onSelect(options.get(position));
        });
        popup.showAsDropDown(anchor);
    }
}
