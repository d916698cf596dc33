/*
 * Builds a two-wheel options picker for a lower and an upper age and passes the chosen pair to
 * CallBack. The constructor fills both option lists before building the picker, and the confirm
 * listener maps the returned wheel indexes back to entries in those same lists. show(int, int)
 * preselects each wheel by matching DictDTO ids.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;

import cn.obsatro.zp.common.model.DictDTO;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * 年龄范围选择器
 */
public class AgeScopePicker {

    private OptionsPickerView pickerView;

    private ArrayList<DictDTO> options1Items = new ArrayList<>();
    private ArrayList<DictDTO> options2Items = new ArrayList<>();

    public interface CallBack {
        void onItemClick(DictDTO data1, DictDTO data2);
    }

    public AgeScopePicker(Activity activity, CallBack callBack) {
        initData();

        // The third wheel index is ignored, because setNPicker below passes null as the third
        // list.
        pickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {
            DictDTO data1 = options1Items.get(options1);
            DictDTO data2 = options2Items.get(option2);
            callBack.onItemClick(data1, data2);
        }).setLineSpacingMultiplier(2f).setSelectOptions(0, 0).build();
        pickerView.setNPicker(options1Items, options2Items, null);
    }

    public void show() {
        pickerView.show();
    }

    /**
     * Uses a linear search by id, and an id not found leaves that wheel at index 0, the id-0
     * entry; for example, show(25, 99) selects index 8 on the first wheel (ids run 0, 18, 19, ...
     * 25) and index 0 on the second.
     */
    public void show(int data1, int data2) {
        int opt1 = 0;
        int opt2 = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).getId() == data1) {
                opt1 = i;
                break;
            }
        }
        for (int i = 0; i < options2Items.size(); i++) {
            if (options2Items.get(i).getId() == data2) {
                opt2 = i;
                break;
            }
        }
        pickerView.setSelectOptions(opt1, opt2);
        pickerView.show();
    }

    private void initData() {
        //选项1
        options1Items.add(new DictDTO(0, "不限"));
        // Ids equal the age, so index k holds age 17 + k from index 1 (18) to index 43 (60),
        // giving 44 entries with the id-0 entry.
        for (int i = 18; i <= 60; i++) {
            options1Items.add(new DictDTO(i, i + "岁"));
        }

        //选项2
        options2Items.add(new DictDTO(0, "不限"));
        for (int i = 18; i <= 60; i++) {
            options2Items.add(new DictDTO(i, i + "岁"));
        }
    }
}
