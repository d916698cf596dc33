/*
 * Inflates the publish layout below the status bar and wires its button. A click goes through
 * MyUtils.clickWithComCheck with true as its flag, and publishJob is passed to it as the action to
 * run.
 */
package cn.obsatro.zp.front;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.calvovik.per.R;
import cn.calvovik.zp.util.MyUtils;

import com.blankj.utilcode.util.BarUtils;

/**
 * The company app's publish tab: publishing a job asks for a company login first.
 */
public class PublishFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zp_front_fragment_publish, container, false);
        BarUtils.addMarginTopEqualStatusBarHeight(view);
        // getActivity() is read when the button is clicked, not when the view is built.
        view.findViewById(R.id.button1).setOnClickListener(v ->
                MyUtils.clickWithComCheck(true, getActivity(), () -> MyUtils.publishJob(getActivity())));
        return view;
    }
}
