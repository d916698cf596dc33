/*
 * Single-column wheel picker of birth years that reports the chosen DictDTO through CallBack. The
 * year list is computed once at construction from the current calendar year, newest first, and
 * handed to the wheel.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;
import android.view.View;

import cn.obsatro.zp.common.model.DictDTO;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 出生年份选择器
 */
public class BirthYearPicker {

    public interface CallBack {
        void onItemClick(DictDTO birthYear);
    }

    private OptionsPickerView pickerView;
    /**
     * The field initializer runs before the constructor body, so dataList is filled before
     * setPicker receives it.
     */
    private List<DictDTO> dataList = initData();

    public BirthYearPicker(Activity context, CallBack callBack) {
        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index into dataList, the same list the wheel was given.
                callBack.onItemClick(dataList.get(options1));
            }
        })
                .setLineSpacingMultiplier(2.0f)
                .build();
        pickerView.setPicker(dataList);
    }

    public void show() {
        pickerView.show();
    }

    /**
     * 选中值
     *
     * @param searchId
     */
    public void show(int searchId) {
        // Moves the wheel to the row whose id equals searchId; if nothing matches, the wheel keeps
        // its current position.
        int len = dataList.size();
        for (int i = 0; i < len; i++) {
            if (dataList.get(i).getId() == searchId) {
                pickerView.setSelectOptions(i);
            }
        }
        pickerView.show();
    }

    private List<DictDTO> initData() {
        List<DictDTO> birthYears = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Years run from the current year minus 17 down to 1956 inclusive; if the current year is
        // Y, the rows are Y-17, Y-18 and so on down to 1956. Each DictDTO carries the year as both
        // id and label.
        int end = calendar.get(Calendar.YEAR) - 17;
        int start = 1956;

        for (int i = end; i >= start; i--) {
            birthYears.add(new DictDTO(i, String.valueOf(i)));
        }
        return birthYears;
    }

}
