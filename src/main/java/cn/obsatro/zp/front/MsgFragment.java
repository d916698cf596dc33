/*
 * Inflates the messages layout, pushes it below the status bar, and hosts ImConvPage as a child
 * fragment in its container.
 */
package cn.obsatro.zp.front;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.calvovik.per.R;
import cn.jx.zp.pages.im.ImConvPage;

import com.blankj.utilcode.util.BarUtils;

/**
 * The messages tab: the conversation list page under a title bar.
 */
public class MsgFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zp_front_fragment_msg, container, false);
        BarUtils.addMarginTopEqualStatusBarHeight(view);
        // Added only on first creation, because on re-creation the child fragment manager restores
        // the page; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, new ImConvPage()).commit();
        }
        return view;
    }
}
