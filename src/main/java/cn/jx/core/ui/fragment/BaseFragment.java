/*
 * Inflates the subclass layout once in onCreate, before any container exists, and then calls
 * onLoad so subclasses can set up that view straight away. onCreateView does not inflate anything;
 * it hands back the same mView. It first gives the view match-parent margin layout params when it
 * has none.
 */
package cn.jx.core.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * The root view built in onCreate; it is non-null from onCreate onward, so onLoad and later
     * callbacks can use it.
     */
    protected View mView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null parent means the root's layout attributes from XML are not applied, which is why
        // onCreateView may have to supply params.
        mView = this.getLayoutInflater().inflate(getLayoutId(), null);
        // Runs inside onCreate, before onCreateView, so subclass setup must work on the detached
        // mView.
        onLoad();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, the view has no layout params until it is added: subclasses may set margins.
        if (mView.getLayoutParams() == null) {
            mView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mView;
    }

    /**
     * Layout resource inflated into mView.
     */
    protected abstract int getLayoutId();

    /**
     * Subclass setup hook, called once per onCreate after mView exists.
     */
    protected abstract void onLoad();



}
