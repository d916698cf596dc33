/*
 * Default text sizes and colours for dialogs, kept in public mutable fields; JDialog reads the
 * alert and confirm fields each time it builds a dialog, sizes in sp and colours as ARGB ints.
 */
package cn.jalvozo.yhandroid.dialog;

import android.graphics.Color;

public class JDialogConf {

    public int toast_bgColor = 0xff000000;

    public int alert_msg_size = 17;
    public int alert_msg_color = Color.parseColor("#333333");

    public int alert_positive_size = 17;
    public int alert_positive_color = 0xff000000;

    public int confirm_msg_size = 17;
    public int confirm_msg_color = Color.parseColor("#333333");

    public int confirm_positive_size = 17;
    public int confirm_positive_color = 0xff000000;

    public int confirm_negative_size = 17;
    public int confirm_negative_color = Color.GRAY;

    public int loading_color = 0xff000000;

}
