// Stand-in for XPopup (com.lxj:xpopup): the builder of popups, showing them in a platform Dialog.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;
        private boolean hasShadowBg = true;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private int popupWidth;
        private int maxHeight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        public Builder hasShadowBg(boolean value) {
            this.hasShadowBg = value;
            return this;
        }

        /** The popups appear without animation. */
        public Builder popupAnimation(PopupAnimation animation) {
            return this;
        }

        public Builder popupWidth(int width) {
            this.popupWidth = width;
            return this;
        }

        public Builder maxHeight(int height) {
            this.maxHeight = height;
            return this;
        }

        public Builder dismissOnBackPressed(boolean value) {
            this.dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            this.dismissOnTouchOutside = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setup(atView, hasShadowBg, dismissOnBackPressed, dismissOnTouchOutside, popupWidth, maxHeight);
            return popup;
        }

        /** A list under the anchor view; a tap dismisses it and reports the row. */
        public BasePopupView asAttachList(String[] items, int[] iconIds, OnSelectListener listener) {
            // iconIds is ignored and the rows are text only, unlike the library, which shows each
            // icon beside its item.
            AttachPopupView popup = new AttachPopupView(context) {
                @Override
                protected void onCreate() {
                    addRows(this, this, items, listener);
                }
            };
            popup.setBackgroundColor(Color.WHITE);
            return asCustom(popup);
        }

        /** A list at the bottom of the screen, with an optional title; a tap dismisses it and reports the row. */
        public BasePopupView asBottomList(CharSequence title, String[] items, OnSelectListener listener) {
            BottomPopupView popup = new BottomPopupView(context) {
                @Override
                protected void onCreate() {
                    if (title != null) {
                        addView(row(getContext(), title));
                    }
                    addRows(this, this, items, listener);
                }
            };
            popup.setBackgroundColor(Color.WHITE);
            return asCustom(popup);
        }

        /** A loading popup; layoutId is its layout, or 0 for a plain one built in code. */
        public LoadingPopupView asLoading(CharSequence title, int layoutId, LoadingPopupView.Style style) {
            // style is ignored here, unlike the library, where it chooses between the spinner and
            // the progress-bar look of the loading indicator.
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, layoutId, title));
        }

        private static void addRows(BasePopupView popup, LinearLayout parent, String[] items, OnSelectListener listener) {
            for (int i = 0; i < items.length; i++) {
                final int position = i;
                TextView row = row(parent.getContext(), items[i]);
                row.setOnClickListener(v -> {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onSelect(position, items[position]);
                    }
                });
                parent.addView(row);
            }
        }

        private static TextView row(Context context, CharSequence text) {
            TextView tv = new TextView(context);
            int pad = XPopupUtils.dp2px(context, 14);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setText(text);
            return tv;
        }
    }
}
