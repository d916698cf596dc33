/*
 * Builds a confirm dialog with a title, a message and two buttons through a chained builder.
 * with() returns a Builder, the setters store values and return the same Builder, and create()
 * inflates the layout and binds them into a new Dialog that the caller still has to show. Texts
 * are read when create() runs, while the listeners are read from the Builder when a button is
 * clicked. Each button dismisses the dialog before calling its listener, if one is set. Back and
 * outside touches also close the dialog but call neither listener.
 */
package com.belraria.library;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ZJConfirmDialog {
    /**
     * Called after the dialog has been dismissed by the positive button.
     */
    public interface OnClickPositiveListener {
        void onClick();
    }

    /**
     * Called after the dialog has been dismissed by the negative button.
     */
    public interface OnClickNegativeListener {
        void onClick();
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positive;
        private String negative;
        private OnClickPositiveListener onClickPositiveListener;
        private OnClickNegativeListener onClickNegativeListener;

        /**
         * Package-private, so code outside this package gets a Builder only through with().
         */
        Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder negative(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder onClickPositiveListener(OnClickPositiveListener onClickPositiveListener) {
            this.onClickPositiveListener = onClickPositiveListener;
            return this;
        }

        public Builder onClickNegativeListener(OnClickNegativeListener onClickNegativeListener) {
            this.onClickNegativeListener = onClickNegativeListener;
            return this;
        }

        public Dialog create() {
            // Inflated with no parent because setContentView attaches the view to the dialog.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.zj_dialog_confirm, null);

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(dialogView);
            // Cancelling by back or outside touch runs neither listener.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            TextView titleView = dialogView.findViewById(R.id.title);
            // A null or empty title hides the view with GONE, so it takes no space above the
            // message.
            if (title != null && !title.isEmpty()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            else {
                titleView.setVisibility(View.GONE);
            }

            TextView messageView = dialogView.findViewById(R.id.message);
            // Set even when null, which leaves the message view empty.
            messageView.setText(message);

            Button positiveButton = dialogView.findViewById(R.id.positive);
            // A null or empty label keeps the text defined in the layout.
            if (positive != null && !positive.isEmpty()) {
                positiveButton.setText(positive);
            }
            positiveButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Dismissed first, so the listener runs with the dialog already closed.
                    dialog.dismiss();
                    // The field is read at click time, so a listener set on the Builder after
                    // create() still applies to this dialog.
                    if (onClickPositiveListener != null) {
                        onClickPositiveListener.onClick();
                    }
                }
            });

            Button negativeButton = dialogView.findViewById(R.id.negative);
            if (negative != null && !negative.isEmpty()) {
                negativeButton.setText(negative);
            }
            negativeButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (onClickNegativeListener != null) {
                        onClickNegativeListener.onClick();
                    }
                }
            });

            return dialog;
        }
    }
}
