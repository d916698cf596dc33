/*
 * Two-column bottom picker in which the first column narrows the second: picking a lower bound
 * keeps only second-column options at or above it, plus the option with id 0.
 */
package cn.calvovik.zp.ui.com.job.edit;

import android.content.Context;
import android.view.View;

import cn.jx.zp.data.core.callback.OptionClickCallback;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.base.picker.BottomPopupTwoPicker;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

public class FullJobEditAgePicker extends BottomPopupTwoPicker {

    public FullJobEditAgePicker(Context context) {
        super(context);
    }

    @Override
    protected void onChangeItem1(Option item) {
        // Checks only the first-column options whose id equals the picked one, then refreshes that
        // column.
        int newId = item.getId();
        for (Object obj : list1) {
            if (obj instanceof Option) {
                Option temp = (Option) obj;
                if (temp.getId().equals(newId)) {
                    temp.setChecked(true);
                } else {
                    temp.setChecked(false);
                }
            }
        }
        adapter1.setList(list1);// update list
        checkedItem1 = item;
        findViewById(R.id.recycler2_view).setVisibility(View.VISIBLE);
        // Any earlier second-column choice is dropped and all its options are unchecked, because
        // the old choice may no longer be allowed.
        checkedItem2 = null;
        for (Option tempItem2 : list2) {
            tempItem2.setChecked(false);
        }
        // Id 0 in the first column sets no bound, so the full second list is shown.
        if (item.getId() == 0) {
            adapter2.setList(list2);
            return;
        }
        // 只保留“不限”和不小于所选下限的选项
        List<Option> items = new ArrayList<>();
        // Example: picking id 30 keeps second-column ids 0 and 30 and above, and drops 20; the
        // kept items are the same objects held in list2.
        for (Option tempItem2 : list2) {
            if (tempItem2.getId() != 0 && tempItem2.getId() < item.getId()) continue;
            items.add(tempItem2);
        }
        adapter2.setList(items);// update list
    }

    public static BasePopupView show(Context context, String title, List<Option> list1, List<Option> list2, OptionClickCallback resultCallback) {
        // Title, lists and callback are set on the instance before XPopup is given it to show.
        FullJobEditAgePicker menuPopup = new FullJobEditAgePicker(context);
        menuPopup.title = title;
        menuPopup.list1 = list1;
        menuPopup.list2 = list2;
        menuPopup.resultCallback = resultCallback;
        BasePopupView popupView = new XPopup.Builder(context).asCustom(menuPopup).show();
        return popupView;
    }

}
