/*
 * Fragment shell that declares a MomentAdapter field and has no behavior of its own.
 */
package cn.obsatro.zp.moment;

import androidx.fragment.app.Fragment;

public class DiscoverFragment extends Fragment {
    private MomentAdapter adapter;
}
