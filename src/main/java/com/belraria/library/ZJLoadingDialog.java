/*
 * Builds a non-cancellable dialog with a tinted progress spinner for blocking waits. with()
 * returns a Builder, and create() returns a new Dialog that the caller must show and later
 * dismiss.
 */
package com.belraria.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

public class ZJLoadingDialog {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;
        private String message;

        Builder(Context context) {
            this.context = context;
        }

        public Dialog create() {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.zj_dialog_loading, null);

            ProgressBar progressBar = dialogView.findViewById(R.id.bar);
            // MULTIPLY blends the color into the spinner drawable's own pixels.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#668ABC"), PorterDuff.Mode.MULTIPLY);

            final Dialog dialog = new Dialog(context, R.style.ZJLoadingDialogStyle);
            dialog.setContentView(dialogView);
            // Neither back nor an outside touch can close it, so the code that shows it must
            // dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }
    }
}
