/*
 * Shows a web page of moments inside the base web view fragment and exposes MomentInterface to its
 * script. A top margin moves the view below the status bar, and back presses are routed into the
 * page's own history first.
 */
package cn.obsatro.zp.h5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jx.core.ui.fragment.BaseWebViewFragment;
import cn.calvovik.zp.ui.base.FragmentBackHandler;

import com.blankj.utilcode.util.BarUtils;

public class DiscoverFragment extends BaseWebViewFragment implements FragmentBackHandler {

    @Override
    protected void setUrl() {
        setUrl("https://m.jobsite.example/app/listMoment?app=1");
    }

    @Override
    protected void setInterface() {
        setInterfaceObj(new MomentInterface(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            BarUtils.addMarginTopEqualStatusBarHeight(view);
        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the web view has history. Returning false lets the host
        // handle the press, for example by closing the screen.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack();
            return true;
        }
        return false;
    }

}
