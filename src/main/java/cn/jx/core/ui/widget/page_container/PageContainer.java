/*
 * Shows one of four status views (loading, empty, fail, error) over the content children of this
 * FrameLayout. Every shortcut method funnels into setState(state, failMsg, listener). That method
 * first removes all status views, then adds the one for the new state, so at most one is attached
 * at a time. CONTENT adds none, which leaves the container's own children visible. The status
 * views are inflated once in init and reused. The reload listener is replaced on each accepted
 * state change and read only when the fail view is clicked.
 */
package cn.jx.core.ui.widget.page_container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jx.core.ui.R;
import cn.jx.core.util.StrUtil;

/**
 * 携带多种状态UI
 * 加载、空、错误等
 */
public class PageContainer extends FrameLayout {
    /**
     * These are inflated with a null parent, so the root layout params from their XML are dropped.
     * addView then gives them FrameLayout's default MATCH_PARENT size.
     */
    private View mLoading;
    private View mEmpty;
    private View mError;
    private View mFail;
    private OnReloadListener mOnReloadListener;
    /**
     * Stays null until the first setState, so the first call passes the early-return check even
     * for CONTENT.
     */
    private PageStatusEnum curState = null;

    public PageContainer(Context context) {
        super(context);
        init();
    }

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mLoading = inflate(getContext(), R.layout.jx_core_ui___pagestatus_loading, null);
        mEmpty = inflate(getContext(), R.layout.jx_core_ui___pagestatus_empty, null);
        mError = inflate(getContext(), R.layout.jx_core_ui___pagestatus_error, null);
        mFail = inflate(getContext(), R.layout.jx_core_ui___pagestatus_fail, null);
        /**设置事件**/
        mFail.setOnClickListener((v) -> {
            if (null != mOnReloadListener) {
                mOnReloadListener.onReload();
            }
        });
    }

    public void setState(PageStatusEnum state) {
        setState(state, null, null);
    }

    public void setState(PageStatusEnum state, OnReloadListener onReloadListener) {
        setState(state, null, onReloadListener);
    }

    public void setState(PageStatusEnum state, String failMsg, OnReloadListener onReloadListener) {
        // Repeating the current state returns at once and changes nothing: fail("A") followed by
        // fail("B") keeps showing "A" and keeps the first listener.
        if (curState != null && state == curState) return;
        // Overwritten even with null, so a call such as loading() drops a listener set by an
        // earlier fail call.
        mOnReloadListener = onReloadListener;
        curState = state;
        //先清除其他状态View
        removeStatusViews();

        // state must not be null, because switching on a null enum throws NullPointerException.
        switch (state) {
            case CONTENT:
                break;
            case LOADING:
                if (null != mLoading) {
                    addView(mLoading);
                }
                break;
            case FAIL:
                if (null != mFail) {
                    TextView tvFailText = mFail.findViewById(R.id.fail_text);
                    // A null or empty message falls back to the default retry prompt.
                    if (StrUtil.isEmpty(failMsg)) {
                        failMsg = "出错了，点击重试";
                    }
                    tvFailText.setText(failMsg);
                    // The status view is added after the content children, so it draws above them.
                    addView(mFail);
                }
                break;
            case EMPTY:
                if (null != mEmpty) {
                    addView(mEmpty);
                }
                break;
            case ERROR:
                if (null != mError) {
                    addView(mError);
                }
                break;
        }
        requestLayout();
        invalidate();
    }

    /**
     * All four are removed regardless of which one is showing. Removing a view that is not a child
     * does nothing.
     */
    private void removeStatusViews() {
        removeView(mLoading);
        removeView(mEmpty);
        removeView(mFail);
        removeView(mError);
    }

    public void loading() {
        setState(PageStatusEnum.LOADING);
    }

    public void empty() {
        setState(PageStatusEnum.EMPTY);
    }

    public void fail(String failMsg) {
        setState(PageStatusEnum.FAIL, failMsg, null);
    }

    public void fail(String failMsg, OnReloadListener listener) {
        setState(PageStatusEnum.FAIL, failMsg, listener);
    }

    public void error() {
        setState(PageStatusEnum.ERROR);
    }

    public void content() {
        setState(PageStatusEnum.CONTENT);
    }

    public interface OnReloadListener {
        void onReload();
    }
}
