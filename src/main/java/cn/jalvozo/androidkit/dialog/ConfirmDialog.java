/*
 * Builder facade over ZJConfirmDialog: each setter forwards to a wrapped ZJConfirmDialog.Builder
 * and returns this for chaining, and show builds the dialog and displays it. Each show call
 * creates a new dialog from the settings collected so far.
 */
package cn.jalvozo.androidkit.dialog;

import android.content.Context;

import com.belraria.library.ZJConfirmDialog;

/**
 * 确认对话框，由 {@link ZJConfirmDialog} 实现；OnClickPositiveListener 即 ZJConfirmDialog 的
 */
public class ConfirmDialog extends ZJConfirmDialog {

    public static class Builder {
        private final ZJConfirmDialog.Builder builder;

        /**
         * 目前只有一种样式
         */
        public Builder(Context context, ConfirmDialogStyle style) {
            // The wrapped builder is created once per Builder and holds every value set below.
            builder = ZJConfirmDialog.with(context);
        }

        public Builder message(String message) {
            builder.message(message);
            return this;
        }

        public Builder positive(String positive) {
            builder.positive(positive);
            return this;
        }

        public Builder negative(String negative) {
            builder.negative(negative);
            return this;
        }

        public Builder onClickPositiveListener(OnClickPositiveListener listener) {
            builder.onClickPositiveListener(listener);
            return this;
        }

        public void show() {
            builder.create().show();
        }
    }
}
