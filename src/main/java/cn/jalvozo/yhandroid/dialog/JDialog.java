/*
 * Builds and shows alert and confirm dialogs from fixed layouts. Each builder stores options
 * through chained setters; its private create() inflates the layout, optionally resizes the
 * content frame, wraps it in a titleless transparent Dialog via createDialog, then fills title,
 * message and buttons, and show() runs create() and displays the result. Text sizes and colours
 * come from one static JDialogConf shared by both builders, created with defaults on first use if
 * init was never called. Every button first dismisses the dialog and then runs its listener, if
 * one is set.
 */
package cn.jalvozo.yhandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import cn.jalvozo.yhandroid.R;
import cn.jalvozo.yhandroid.core.util.JString;

import com.blankj.utilcode.util.ScreenUtils;

public class JDialog {

    /**
     * Shared by every builder in the process; set by init or lazily by the first create(). Changes
     * to its public fields show up in dialogs created afterwards.
     */
    private static JDialogConf conf;

    public static void init(JDialogConf conf) {
        JDialog.conf = conf;
    }

    /**
     * With ifAbsent true the configuration already set stays and this call is ignored; with false
     * it is the same as init(conf). Passing null with ifAbsent false resets to defaults on the
     * next create().
     */
    public static void init(JDialogConf conf, boolean ifAbsent) {
        if (ifAbsent) {
            if (JDialog.conf == null) {
                JDialog.conf = conf;
            }
        } else {
            JDialog.conf = conf;
        }
    }

    public static AlertBuilder alert(@NonNull Context context) {
        return new AlertBuilder(context);
    }

    public static ConfirmBuilder confirm(@NonNull Context context) {
        return new ConfirmBuilder(context);
    }

    /**
     * Shared by both builders. requestWindowFeature has to run before setContentView, because
     * Android rejects window features once content is set. Clearing the decor view's padding and
     * background leaves only the inflated layout visible, without the default frame padding or
     * background.
     */
    private static Dialog createDialog(Context context, View view) {
        // 创建Dialog
        Dialog dialog = new Dialog(context);
        // 隐藏Dialog的标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取window，绑定layout，设置自定义属性
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Called after the dialog has been dismissed, with no arguments.
     */
    public interface JDialogClickListener {
        void onClick();
    }

    /**
     * Single-button dialog. cancelable is false, so the back key and outside touches do not close
     * it; only the positive button does.
     */
    public static class AlertBuilder {
        private Context context;

        /**
         * When width_full is true, the content frame is set to the screen width minus
         * width_full_margin on each side; a positive width_max is also applied, and the default 0
         * adds no max width.
         */
        private boolean width_full = false;
        private int width_full_margin = 0;
        private int width_max;

        private String title;
        private CharSequence msg;
        private boolean msg_clickable = false;
        /**
         * Passed to setLineSpacing as extra spacing, while msg_lineSpacingMult 1 keeps the normal
         * line height, so 0 gives default spacing.
         */
        private float msg_lineSpacing = 0;
        private float msg_lineSpacingMult = 1;
        private String positive;
        private JDialogClickListener onClickPositiveListener;

        private boolean cancelable = false;

        AlertBuilder(@NonNull Context context) {
            this.context = context;
        }

        public AlertBuilder width(boolean fillWidth, int fillWidthMargins, int maxWidth) {
            this.width_full = fillWidth;
            this.width_full_margin = fillWidthMargins;
            this.width_max = maxWidth;
            return this;
        }

        public AlertBuilder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Plain-text overload; leaves the clickable and spacing options as they were.
         */
        public AlertBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * clickable sets LinkMovementMethod so link spans in a CharSequence such as a Spanned
         * respond to taps.
         */
        public AlertBuilder msg(CharSequence msg, boolean clickable, float lineSpacing) {
            this.msg = msg;
            this.msg_clickable = clickable;
            this.msg_lineSpacing = lineSpacing;
            return this;
        }

        public AlertBuilder positive(String positive) {
            this.positive = positive;
            return this;
        }

        public AlertBuilder onPositive(JDialogClickListener onClickPositiveListener) {
            this.onClickPositiveListener = onClickPositiveListener;
            return this;
        }

        private Dialog create() {
            // Fallback so a builder works without a prior init; the new defaults become the shared
            // configuration.
            if (conf == null) {
                conf = new JDialogConf();
            }
            // 获取Layout布局
            ConstraintLayout dialogLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.yh_dialog_alert, null);

            if (width_full) {
                View frameLayout = dialogLayout.findViewById(R.id.frameLayout);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(dialogLayout);
                // Screen width is in pixels, so the margin is in pixels too; e.g. a 1080 screen
                // with margin 40 gives 1080 - 80 = 1000. A positive width_max is added as a
                // max-width constraint on the same frame.
                constraintSet.constrainWidth(frameLayout.getId(), ScreenUtils.getScreenWidth() - width_full_margin * 2);
                if (width_max > 0) {
                    constraintSet.constrainMaxWidth(frameLayout.getId(), width_max);
                }
                // applyTo writes the edited constraints back to the layout; without it the changes
                // stay in the set and have no effect.
                constraintSet.applyTo(dialogLayout);
            }

            Dialog dialog = createDialog(context, dialogLayout);
            dialog.setCancelable(cancelable);
            // Both use the same flag, so the back key and outside touches are either both allowed
            // or both blocked.
            dialog.setCanceledOnTouchOutside(cancelable);

            // 标题
            TextView titleView = dialogLayout.findViewById(R.id.title);
            // A null or empty title sets the view to GONE, so it takes no space.
            if (title == null || title.isEmpty()) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            // 文本
            TextView msgView = dialogLayout.findViewById(R.id.message);
            msgView.setText(msg);
            // setTextSize(float) uses sp units, so the configured size scales with the user's font
            // setting.
            msgView.setTextSize(conf.alert_msg_size);
            msgView.setTextColor(conf.alert_msg_color);
            msgView.setLineSpacing(msg_lineSpacing, msg_lineSpacingMult);
            if (msg_clickable) {
                msgView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // 确定
            TextView positiveView = dialogLayout.findViewById(R.id.positive);
            positiveView.setTextSize(conf.alert_positive_size);
            positiveView.setTextColor(conf.alert_positive_color);
            // Null or empty keeps the label the layout defines.
            if (positive != null && !positive.isEmpty()) {
                positiveView.setText(positive);
            }
            positiveView.setOnClickListener(v -> {
                // The dialog is dismissed before the listener runs, so it closes even when no
                // listener is set or the listener throws.
                dialog.dismiss();
                if (onClickPositiveListener != null) {
                    onClickPositiveListener.onClick();
                }
            });

            return dialog;
        }

        public void show() {
            Dialog dialog = create();
            dialog.show();
        }
    }

    /**
     * Two-button dialog whose title may be text or a caller's view, with settable button
     * backgrounds and cancelable behaviour.
     */
    public static class ConfirmBuilder {
        private Context context;

        /**
         * Same width rules as AlertBuilder.
         */
        private boolean width_full = false;
        private int width_full_margin = 0;
        private int width_max;

        /**
         * Title text size in sp, used only for a text title; title(CharSequence) leaves it at 15.
         */
        private int title_size = 15;
        private CharSequence title;
        /**
         * Takes priority over title text when both are set.
         */
        private View titleView;
        private CharSequence msg;
        private boolean msg_clickable = false;
        private float msg_lineSpacing = 0;
        private float msg_lineSpacingMult = 1;
        private String positive;
        private String negative;
        private JDialogClickListener onClickPositiveListener;
        private JDialogClickListener onClickNegativeListener;

        private boolean cancelable = false;

        /**
         * Solid button backgrounds set in create(), replacing whatever the layout gave the
         * buttons.
         */
        private int negativeBgColor = Color.WHITE;
        private int positiveBgColor = Color.WHITE;

        ConfirmBuilder(@NonNull Context context) {
            this.context = context;
        }

        public ConfirmBuilder width(boolean fillWidth, int fillWidthMargins, int maxWidth) {
            this.width_full = fillWidth;
            this.width_full_margin = fillWidthMargins;
            this.width_max = maxWidth;
            return this;
        }

        public ConfirmBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Also sets the title size, e.g. title("Note", 18) draws the title at 18 sp.
         */
        public ConfirmBuilder title(String title, int size) {
            this.title = title;
            this.title_size = size;
            return this;
        }

        public ConfirmBuilder title(View view) {
            this.titleView = view;
            return this;
        }

        public ConfirmBuilder msg(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public ConfirmBuilder msg(CharSequence msg, boolean clickable, float lineSpacing) {
            this.msg = msg;
            this.msg_clickable = clickable;
            this.msg_lineSpacing = lineSpacing;
            return this;
        }

        public ConfirmBuilder positive(String positive) {
            this.positive = positive;
            return this;
        }

        public ConfirmBuilder positive(String positive, int bgColor) {
            this.positive = positive;
            this.positiveBgColor = bgColor;
            return this;
        }

        public ConfirmBuilder negative(String negative) {
            this.negative = negative;
            return this;
        }

        public ConfirmBuilder negative(String negative, int bgColor) {
            this.negative = negative;
            this.negativeBgColor = bgColor;
            return this;
        }

        public ConfirmBuilder onPositive(JDialogClickListener onClickPositiveListener) {
            this.onClickPositiveListener = onClickPositiveListener;
            return this;
        }

        public ConfirmBuilder onNegative(JDialogClickListener onClickNegativeListener) {
            this.onClickNegativeListener = onClickNegativeListener;
            return this;
        }

        public ConfirmBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        private Dialog create() {
            if (conf == null) {
                conf = new JDialogConf();
            }
            // 获取Layout布局
            ConstraintLayout dialogLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.yh_dialog_confirm, null);

            if (width_full) {
                View frameLayout = dialogLayout.findViewById(R.id.frameLayout);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(dialogLayout);
                constraintSet.constrainWidth(frameLayout.getId(), ScreenUtils.getScreenWidth() - width_full_margin * 2);
                if (width_max > 0) {
                    constraintSet.constrainMaxWidth(frameLayout.getId(), width_max);
                }
                constraintSet.applyTo(dialogLayout);
            }

            Dialog dialog = createDialog(context, dialogLayout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            // 标题
            FrameLayout titleLayout = dialogLayout.findViewById(R.id.titleLayout);
            if (titleView != null) {
                titleLayout.setVisibility(View.VISIBLE);
                // The view is added as a child of titleLayout, so it must not already have a
                // parent; ViewGroup.addView throws for a child attached elsewhere.
                titleLayout.addView(titleView);
            } else if (JString.isNotEmpty(title)) {
                titleLayout.setVisibility(View.VISIBLE);
                // A text title is built in code rather than taken from the layout: grey, centred,
                // full width and title_size sp.
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(title_size);
                titleView.setTextColor(Color.parseColor("#666666"));
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                titleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleLayout.addView(titleView);
            } else {
                // GONE when neither form of title is set, so the frame takes no space.
                titleLayout.setVisibility(View.GONE);
            }
            // 文本
            TextView msgView = dialogLayout.findViewById(R.id.message);
            msgView.setTextSize(conf.confirm_msg_size);
            msgView.setTextColor(conf.confirm_msg_color);
            msgView.setText(msg);
            msgView.setLineSpacing(msg_lineSpacing, msg_lineSpacingMult);
            if (msg_clickable) {
                msgView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // 确定
            TextView positiveView = dialogLayout.findViewById(R.id.positive);
            // White unless positive(String, int) supplied a colour.
            positiveView.setBackgroundColor(positiveBgColor);
            positiveView.setTextSize(conf.confirm_positive_size);
            positiveView.setTextColor(conf.confirm_positive_color);
            if (positive != null && !positive.isEmpty()) {
                positiveView.setText(positive);
            }
            positiveView.setOnClickListener(v -> {
                dialog.dismiss();
                if (onClickPositiveListener != null) {
                    onClickPositiveListener.onClick();
                }
            });
            // 取消
            TextView negativeView = dialogLayout.findViewById(R.id.negative);
            // Same steps as the positive button, using the negative colour and the
            // confirm_negative_* settings.
            negativeView.setBackgroundColor(negativeBgColor);
            negativeView.setTextSize(conf.confirm_negative_size);
            negativeView.setTextColor(conf.confirm_negative_color);
            if (negative != null && !negative.isEmpty()) {
                negativeView.setText(negative);
            }
            negativeView.setOnClickListener(v -> {
                dialog.dismiss();
                if (onClickNegativeListener != null) {
                    onClickNegativeListener.onClick();
                }
            });

            return dialog;
        }

        /**
         * Each call inflates a new layout and builds a new Dialog from the stored options.
         */
        public void show() {
            Dialog dialog = create();
            dialog.show();
        }
    }

}
