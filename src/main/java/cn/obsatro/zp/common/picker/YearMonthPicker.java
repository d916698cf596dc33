/*
 * Lets the user pick a year and month with a pickerview TimePickerView and reports the pick to a
 * CallBack as a DateTimeDTO whose month is 1-based. The constructor builds the view with a custom
 * layout, and its submit button calls returnData, which runs the builder's selection lambda.
 * Cancel only dismisses, and clear reports null. show seeds the wheels from a DTO, or from the
 * current date, before opening the dialog.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.obsatro.zp.common.model.DateTimeDTO;
import cn.calvovik.per.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class YearMonthPicker {

    /**
     * The button listeners read this field only when clicked, after the constructor has assigned
     * it.
     */
    private TimePickerView pickerView;


    public YearMonthPicker(Activity act, final CallBack callBack) {
        initData(act);

        // Runs only when returnData is called, which happens on submit.
        pickerView = new TimePickerBuilder(act, (date, v) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Calendar.MONTH is 0-based, so 1 is added; a March pick gives 2 + 1 = 3.
            callBack.onItemClick(new DateTimeDTO(calendar.get(Calendar.YEAR), 1 + calendar.get(Calendar.MONTH)));
        }).setLineSpacingMultiplier(2f)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLayoutRes(R.layout.zp_picker_yearmonth, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button submitBVw = (Button) v.findViewById(R.id.btnSubmit);
                        Button cancelBVw = (Button) v.findViewById(R.id.btnCancel);
                        Button clearBVw = (Button) v.findViewById(R.id.btnClear);
                        submitBVw.setOnClickListener(view -> {
                            // returnData must run before dismiss so the selection lambda delivers
                            // the pick.
                            pickerView.returnData();
                            pickerView.dismiss();
                        });
                        cancelBVw.setOnClickListener(view -> {
                            pickerView.dismiss();
                        });
                        // clearing reports no selection
                        clearBVw.setOnClickListener(view -> {
                            callBack.onItemClick(null);
                            pickerView.dismiss();
                        });
                    }
                }).build();
    }


    public void show(DateTimeDTO dto) {
        Calendar cal = Calendar.getInstance();
        if (dto != null) {
            // Converts the 1-based month back to 0-based (3 becomes 2) and fixes the day to 1, so
            // a day such as 31 cannot roll over into the next month.
            cal.set(dto.getYear(), dto.getMonth() - 1, 1);
        }

        // With a null dto, cal still holds the current date, so the wheels open on today.
        pickerView.setDate(cal);
        pickerView.show();
    }

    private void initData(Context context) {
    }

    /**
     * onItemClick receives null when the user taps clear.
     */
    public interface CallBack {
        void onItemClick(DateTimeDTO dateTimeDto);
    }
}
