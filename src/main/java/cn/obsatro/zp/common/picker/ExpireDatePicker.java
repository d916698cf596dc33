/*
 * Date-only wheel picker (year, month and day columns; hour, minute and second switched off) that
 * reports the chosen date through CallBack with a 1-based month. show sets the wheel to a given
 * date before displaying it.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 到期时间选择器
 */
public class ExpireDatePicker {

    public interface CallBack {
        void onItemClick(int year, int month, int day);
    }

    private TimePickerView pickerView;

    public ExpireDatePicker(Activity context, CallBack callBack) {
        initData(context);
        pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Calendar months are 0-based, so one is added; a date in March reaches the
                // callback as month 3.
                callBack.onItemClick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            }
        })
                .setLineSpacingMultiplier(2.0f)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
    }

    public void show(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        // This is the inverse conversion: callers pass a 1-based month, so 12 becomes Calendar
        // month 11. The time-of-day fields keep the current clock values but are not shown.
        c.set(year, month - 1, date);
        pickerView.setDate(c);
        pickerView.show();
    }

    private void initData(Context context) {

    }

}
