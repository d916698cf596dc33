// Stand-in for the fourmob DatePickerDialog (com.github.flavienlaurent.datetimepicker): a platform
// DialogFragment showing the platform date picker within a year range.
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private int minYear = 1902;
    private int maxYear = 2037;

    public interface OnDateSetListener {
        /** month counts from 0, as in Calendar. */
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }

    /** vibrate is not used. */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * Any range is stored here without a check, unlike the library, which throws
     * IllegalArgumentException when the end year is before the start year or when either year
     * falls outside 1902 to 2037.
     */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("year");
            month = savedInstanceState.getInt("month");
            day = savedInstanceState.getInt("day");
            minYear = savedInstanceState.getInt("minYear");
            maxYear = savedInstanceState.getInt("maxYear");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);
        outState.putInt("minYear", minYear);
        outState.putInt("maxYear", maxYear);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), (view, y, m, d) -> {
            year = y;
            month = m;
            day = d;
            if (listener != null) {
                listener.onDateSet(this, y, m, d);
            }
        }, year, month, day);
        Calendar min = Calendar.getInstance();
        min.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        return dialog;
    }
}
