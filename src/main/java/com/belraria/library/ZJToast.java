/*
 * Builds a Toast with a custom view that shows a message and, optionally, a background color.
 * with() returns a Builder, the setters store values, and create() returns the Toast without
 * showing it.
 */
package com.belraria.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ZJToast {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Integer rather than int, so that null means keep the background defined in the layout.
         */
        private Integer bgColor;

        /**
         * Private, so a Builder can be obtained only through with().
         */
        private Builder(Context context) {
            this.context = context;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder bgColor(Integer color) {
            this.bgColor = color;
            return this;
        }

        public Toast create() {
            View toastView = LayoutInflater.from(context).inflate(R.layout.zj_dialog_toast, null);

            // The Toast gets the application context, while inflation above uses the context
            // passed in.
            Toast toast = new Toast(context.getApplicationContext());
            toast.setView(toastView);

            TextView messageView = toastView.findViewById(R.id.message);
            // Set even when null, which leaves the text empty.
            messageView.setText(message);
            if (bgColor != null) {
                messageView.setBackgroundColor(bgColor);
            }

            return toast;
        }
    }
}
