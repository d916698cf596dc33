/*
 * Two-level salary range wheel built on OptionsPickerView. Parent options and their children come
 * from DictUtils.listFullResumeDeal, with each parent's children stored at the same index in
 * options2Items. A selection maps the two wheel indices back to those lists and hands the parent
 * and child to the CallBack. show(min, max) preselects the wheels from a stored range.
 */
package cn.calvovik.zp.ui.base.picker;

import android.app.Activity;
import android.view.View;

import cn.calvovik.zp.ui.base.model.OptionModel;
import cn.calvovik.zp.util.DictUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * @Description 期望薪资的二级联动
 */

public class FullResumeDealPicker {

    /**
     * Replaced by initData; options2Items.get(i) holds the children of options1Items.get(i).
     */
    private ArrayList<OptionModel> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<OptionModel>> options2Items = new ArrayList<>();

    private OptionsPickerView pickerView;

    public interface CallBack {
        void onItemClick(OptionModel item1, OptionModel item2);
    }

    /**
     * initData must run before the builder, because the listener and setPicker read the filled
     * lists. The wheels start at parent index 5, child 0.
     */
    public FullResumeDealPicker(Activity activity, CallBack callBack) {
        // 选项选择器
        initData();
        pickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                callBack.onItemClick(
                        options1Items.get(options1),
                        options2Items.get(options1).get(options2));
            }
        }).setLineSpacingMultiplier(2.0f)
                .setSelectOptions(5, 0).build();

        // 绑定数据
        pickerView.setPicker(options1Items, options2Items);
    }

    public void show() {
        pickerView.show();
    }

    /**
     * Converts the range to parent and child tempIds through DictUtils, then moves the wheels to
     * the matching positions before showing.
     */
    public void show(int min, int max) {
        int[] target = DictUtils.getFullResumeDealTempId(min, max);

        // The first parent whose tempId equals target[0] ends the search. Among its children the
        // last match wins, and if no child matches, the wheels keep their earlier position.
        for (int j = 0; j < options1Items.size(); j++) {
            if (options1Items.get(j).getTempId() == target[0]) {
                for (int k = 0; k < options2Items.get(j).size(); k++) {
                    if (options2Items.get(j).get(k).getTempId() == target[1]) {
                        pickerView.setSelectOptions(j, k);
                    }
                }
                break;
            }
        }
        pickerView.show();
    }

    private void initData() {
        ArrayList<OptionModel> allList = DictUtils.listFullResumeDeal();

        ArrayList<OptionModel> item1 = new ArrayList<>();
        ArrayList<ArrayList<OptionModel>> item2 = new ArrayList<>();

        for (OptionModel obj : allList) {
            item1.add(obj);
            // The cast requires getChildren to hold an ArrayList; a parent with no children adds
            // null to options2Items.
            ArrayList<OptionModel> child = (ArrayList<OptionModel>) obj.getChildren();
            item2.add(child);
        }

        options1Items = item1;
        options2Items = item2;
    }
}
