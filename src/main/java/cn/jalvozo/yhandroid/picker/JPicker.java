/*
 * Static entry points for the grid picker. initGridPicker creates a picker bound to an activity
 * and a listener, and showGridPicker displays it. Nothing is shown while the activity is
 * finishing, so no popup is attached to a closing window.
 */
package cn.jalvozo.yhandroid.picker;

import android.app.Activity;
import android.view.View;

import cn.jalvozo.yhandroid.picker.model.OptionModel;

import java.util.List;

/**
 * 选择器
 */
public class JPicker {

    /**
     * 创建分类网格选择器，选中时回调 listener
     */
    public static GridSortPicker initGridPicker(Activity activity, GridSortPicker.OnSelectListener listener) {
        return new GridSortPicker(activity, listener);
    }

    /**
     * 在 anchor 下方弹出 picker，列出 options
     */
    public static void showGridPicker(Activity activity, GridSortPicker picker, View anchor, List<OptionModel> options) {
        if (!activity.isFinishing()) {
            picker.show(anchor, options);
        }
    }
}
