/*
 * Base activity that hides the title bar, applies StatusBarUtil after a layout resource is set,
 * and sends the back key through an overridable back(). It also has helpers that switch a
 * BaseQuickAdapter's empty view between empty, loading, error and retry layouts. onCreate ends by
 * calling the onLoad hook, so subclasses can do their setup there without overriding onCreate.
 */
package cn.jx.core.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.jx.core.ui.R;
import cn.jx.core.util.StatusBarUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends Activity {

    // 注意内存泄漏问题
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is added. That is why it sits here,
        // ahead of onLoad, where a subclass would call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before onLoad runs, so the hook and any listeners it creates can already use
        // mActivity.
        mActivity = this;

        // 为子类提供的扩展方法
        onLoad();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-resource overload applies the status bar; setContentView(View) calls
        // skip it.
        super.setContentView(layoutResID);

        // 设置沉浸式状态栏
        StatusBarUtil.setStatusBar(this);
    }

    protected void back() {
        finish();
    }

    /**
     * 将return键作为back方法处理
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the activity only closes if back() calls finish(), which the
        // default back() does.
        back();
    }

    /**
     * 显示空提示
     */
    protected void showEmptyView(BaseQuickAdapter<?, ?> adapter) {
        // Clears the rows first so the adapter has no data and the status view set next is what
        // gets displayed.
        adapter.setList(null);
        // The RecyclerView is passed only to supply layout params; attachToRoot false leaves
        // attaching the view to the adapter.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.jx_core_ui___status_empty, adapter.getRecyclerView(), false));
    }

    /**
     * 显示加载提示
     */
    protected void showLoadingView(BaseQuickAdapter<?, ?> adapter) {
        adapter.setList(null);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.jx_core_ui___status_loading, adapter.getRecyclerView(), false));
    }

    /**
     * 显示错误提示
     */
    protected void showErrorView(BaseQuickAdapter<?, ?> adapter, String msg) {
        adapter.setList(null);
        View errorView = getLayoutInflater().inflate(R.layout.jx_core_ui___status_error, adapter.getRecyclerView(), false);
        ((TextView) errorView.findViewById(R.id.msg)).setText(msg);
        adapter.setEmptyView(errorView);
    }

    /**
     * 显示点击重试
     */
    protected void showFailView(BaseQuickAdapter<?, ?> adapter, View.OnClickListener clickListener) {
        adapter.setList(null);
        final View failView = getLayoutInflater().inflate(R.layout.jx_core_ui___status_fail, adapter.getRecyclerView(), false);
        // The listener fires on a tap anywhere on the inflated fail view.
        failView.setOnClickListener(clickListener);
        adapter.setEmptyView(failView);
    }

    /**
     * 影藏状态提示View
     */
    protected void hideStatusView(BaseQuickAdapter<?, ?> adapter) {
        // Only the empty view is removed; the adapter's list is left as it is.
        adapter.removeEmptyView();
    }

    /**
     * 获取TextView
     */
    protected TextView getTextViewById(int id) {
        // The generic findViewById casts to the return type, so an id that belongs to another view
        // type throws ClassCastException, and an unknown id returns null.
        return findViewById(id);
    }

    protected TextView getTextViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    protected EditText getEditTextById(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * 获取EditText
     */
    protected EditText getEditTextById(int id) {
        return findViewById(id);
    }

    /**
     * Empty by default; it runs at the end of onCreate, after the title feature and mActivity are
     * set.
     */
    protected void onLoad() {
    }
}
