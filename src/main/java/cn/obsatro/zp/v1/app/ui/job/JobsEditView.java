/*
 * Hosts two job lists as fragments in one container and switches between them. selectTab builds a
 * transaction that hides every fragment that exists, then adds the chosen one on first use or
 * shows it after that. onAttachFragment fills the fields for fragments the manager attaches on its
 * own, such as after the activity is recreated, so selectTab shows those fragments instead of
 * adding duplicates.
 */
package cn.obsatro.zp.v1.app.ui.job;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import cn.calvovik.per.R;

import com.jx.zp.core.activity.BaseActivity;

public class JobsEditView extends BaseActivity  {

    private JobsOffView fragOff;
    private JobsOnView fragOn;

    public JobsOnView getFragOn() {
        return fragOn;
    }

    public JobsOffView getFragOff() {
        return fragOff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_jobsedit);
        initView();
    }

    private void initView() {
        selectTab(0);
    }

    /**
     * 改变tab
     *
     * @param index 0：在线职位；1：下线职位
     */
    public void selectTab(int index) {
        FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        if (fragOn != null) {
            trans.hide(fragOn);
        }
        if (fragOff != null) {
            trans.hide(fragOff);
        }
        // An index other than 0 or 1 commits a transaction that only hides, which leaves the
        // container empty.
        switch (index) {
            case 0:
                if (fragOn == null) {
                    fragOn = new JobsOnView();
                    trans.add(R.id.id_content, fragOn);
                } else {
                    trans.show(fragOn);
                }
                break;
            case 1:
                if (fragOff == null) {
                    fragOff = new JobsOffView();
                    trans.add(R.id.id_content, fragOff);
                } else {
                    trans.show(fragOff);
                }
                break;
        }
        trans.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only fills a null field, so a fragment created by selectTab keeps its reference.
        if (fragOn == null && fragment instanceof JobsOnView) {
            fragOn = (JobsOnView) fragment;
        }
        if (fragOff == null && fragment instanceof JobsOffView) {
            fragOff = ((JobsOffView) fragment);
        }
    }
}
