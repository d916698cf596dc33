/*
 * A FrameLayout that lays a cover over its content children to show loading, empty, error or
 * in-progress states. The constructor builds the cover in code, as a progress bar above a line of
 * text, and hides it; onFinishInflate then raises it above any children added from XML. Each
 * public show method sets the opacity, spinner, text and error flag through one private show, and
 * hide clears both the flag and the cover. Only in the error state does a tap on the cover reach
 * the retry listener.
 */
package cn.jalvozo.androidkit.statuslayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面状态层：盖在内容之上，显示加载中、空数据、加载失败（点击重试）或操作进度，hide() 后露出内容。
 * 创建后露出内容，没有页面驱动它时内容也照常可见。
 */
public class StatusLayout extends FrameLayout {

    public interface OnErrorClickListener {
        void onErrorClick();
    }

    private final FrameLayout cover;
    private final ProgressBar progressBar;
    private final TextView textView;
    private OnErrorClickListener onErrorClickListener;
    /**
     * True only while the showError state is up; every other state and hide reset it, so taps in
     * those states are absorbed without effect.
     */
    private boolean error;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(textView);
        cover = new FrameLayout(context);
        cover.addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 盖住内容时拦下点击，失败状态下点击即重试
        cover.setClickable(true);
        cover.setOnClickListener(v -> {
            if (error && onErrorClickListener != null) {
                onErrorClickListener.onErrorClick();
            }
        });
        hide();
    }

    /**
     * 布局里的内容在构造之后才加入，状态层要留在它们之上
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringChildToFront(cover);
    }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        this.onErrorClickListener = listener;
    }

    /**
     * Only showError passes error as true.
     */
    private void show(boolean opaque, boolean progress, String text, boolean error) {
        this.error = error;
        // Opaque white hides the content; transparent, as used by showProgress, leaves it visible
        // while the clickable cover still blocks touches.
        cover.setBackgroundColor(opaque ? Color.WHITE : Color.TRANSPARENT);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        textView.setText(text);
        // Null text hides the line entirely, so showProgress shows only the spinner.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        cover.setVisibility(View.VISIBLE);
    }

    /**
     * 整页加载中
     */
    public void showLoading() {
        show(true, true, "加载中…", false);
    }

    /**
     * 操作进行中：内容仍可见，但不可点击
     */
    public void showProgress() {
        show(false, true, null, false);
    }

    public void showEmpty() {
        showEmpty(null);
    }

    /**
     * @param msg 为空时显示“暂无数据”
     */
    public void showEmpty(String msg) {
        // Both null and "" fall back to 暂无数据.
        show(true, false, msg == null || msg.isEmpty() ? "暂无数据" : msg, false);
    }

    /**
     * 加载失败，点击重试
     */
    public void showError() {
        show(true, false, "加载失败，点击重试", true);
    }

    /**
     * 隐藏状态层，显示内容
     */
    public void hide() {
        error = false;
        cover.setVisibility(View.GONE);
    }
}
