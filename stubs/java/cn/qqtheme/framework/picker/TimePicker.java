// Stand-in for AndroidPicker's TimePicker (cn.qqtheme.framework:WheelPicker): the platform
// TimePickerDialog, answering with two-digit hour and minute texts.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.TimePickerDialog;

import java.util.Locale;

public class TimePicker {
    public static final int HOUR_24 = 0;

    private final Activity activity;
    private final int mode;
    private int hour;
    private int minute;
    private OnTimePickListener listener;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setSelectedItem(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /** Layout details of the wheels; the platform dialog keeps its own. */
    public void setUseWeight(boolean useWeight) {
    }

    /**
     * Ignored here, as setContentPadding is, because the platform dialog has no wheel dividers or
     * padding to set; in AndroidPicker these change how the wheels are laid out.
     */
    public void setDividerRatio(float ratio) {
    }

    public void setContentPadding(int left, int right) {
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new TimePickerDialog(activity, (view, h, m) -> {
            hour = h;
            minute = m;
            if (listener != null) {
                listener.onTimePicked(String.format(Locale.ROOT, "%02d", h), String.format(Locale.ROOT, "%02d", m));
            }
        }, hour, minute, mode == HOUR_24).show();
    }
}
