// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): year, month, day,
// hour, minute and second wheels (those the type asks for) giving a Date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Calendar date = Calendar.getInstance();

    /**
     * The library's constructor takes a PickerOptions built by TimePickerBuilder; this one takes
     * the options as separate arguments.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, int layoutRes, CustomListener customListener) {
        super(context, false);
        this.listener = listener;
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            clickView = custom;
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        } else {
            addBar();
        }
        for (int i = 0; i < 6; i++) {
            // Each wheel is a platform NumberPicker here, where the library uses its own
            // WheelView.
            pickers[i] = wheel();
            pickers[i].setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
        }
        // The day wheel follows the days of the picked month.
        NumberPicker.OnValueChangeListener monthDays = (p, o, n) -> updateDays();
        pickers[0].setOnValueChangedListener(monthDays);
        pickers[1].setOnValueChangedListener(monthDays);
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    @Override
    void refresh() {
        int year = date.get(Calendar.YEAR);
        fill(pickers[0], Math.min(1900, year), Math.max(2100, year), year);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        fill(pickers[1], months, date.get(Calendar.MONTH));
        fill(pickers[2], 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
        fill(pickers[3], 0, 23, date.get(Calendar.HOUR_OF_DAY));
        fill(pickers[4], 0, 59, date.get(Calendar.MINUTE));
        fill(pickers[5], 0, 59, date.get(Calendar.SECOND));
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue(), 1);
        fill(pickers[2], 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), pickers[2].getValue());
    }

    /** The wheels' date; wheels that are not shown keep the date's own field. */
    @Override
    public void returnData() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i].getVisibility() == View.VISIBLE && i != 2) {
                c.set(FIELDS[i], pickers[i].getValue());
            }
        }
        int day = pickers[2].getVisibility() == View.VISIBLE ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        date = c;
        if (listener != null) {
            listener.onTimeSelect(c.getTime(), clickView);
        }
    }
}
