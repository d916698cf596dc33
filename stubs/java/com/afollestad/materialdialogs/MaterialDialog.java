// Stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs 0.9): a platform
// Dialog built in code with a title, a custom view or a single-choice list, and text buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private View customView;
    private ListView listView;
    private Builder builder;

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        /** Returns true to accept the choice (the stand-in closes the dialog after any choice). */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int pad = (int) (context.getResources().getDisplayMetrics().density * 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setPadding(pad, pad, pad, pad / 2);
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            title.setText(builder.title);
            root.addView(title);
        }
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
            root.addView(customView);
        }
        if (builder.items != null) {
            listView = new ListView(context);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            setItems(builder.items);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.singleChoiceCallback != null) {
                    // The value onSelection returns is ignored here, so returning false does not
                    // refuse the choice as it does in material-dialogs.
                    builder.singleChoiceCallback.onSelection(this, view, position, builder.items[position]);
                }
                dismiss();
            });
            root.addView(listView);
        }
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            if (builder.negativeText != null) {
                buttons.addView(button(builder.negativeText, DialogAction.NEGATIVE, pad));
            }
            if (builder.positiveText != null) {
                buttons.addView(button(builder.positiveText, DialogAction.POSITIVE, pad));
            }
            root.addView(buttons);
        }
        setContentView(root);
    }

    private TextView button(CharSequence text, DialogAction action, int pad) {
        TextView tv = new TextView(getContext());
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.parseColor("#057DFF"));
        tv.setText(text);
        tv.setOnClickListener(v -> {
            // Only the positive button reaches a callback here, because this Builder has no
            // onNegative as material-dialogs has; the negative button just dismisses the dialog.
            if (action == DialogAction.POSITIVE && builder.onPositive != null) {
                builder.onPositive.onClick(this, action);
            }
            dismiss();
        });
        return tv;
    }

    public View getCustomView() {
        return customView;
    }

    public void setItems(CharSequence... items) {
        builder.items = items;
        if (listView != null) {
            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        }
    }

    public void setSelectedIndex(int index) {
        if (listView != null) {
            listView.setItemChecked(index, true);
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private int customViewRes;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /** The layout shown as the dialog's content; wrapInScrollView is not used. */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /** The stand-in calls the single-choice callback on every choice. */
        public Builder alwaysCallSingleChoiceCallback() {
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(this);
            if (selectedIndex >= 0) {
                dialog.setSelectedIndex(selectedIndex);
            }
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
