/*
 * Shows job lists in one container as two tabs: jobs being recruited and jobs taken offline. Each
 * fragment is created and added the first time its tab is chosen, then only hidden and shown after
 * that.
 */
package cn.calvovik.com.view.user.job;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.obsatro.zp.common.base.BaseActivity;
import cn.calvovik.per.R;

/**
 * 职位管理，上下线
 */
public class JobsEditView extends BaseActivity {
	// 招聘中
	private JobsOnView fragOn;
	// 已下线
	private JobsOffView fragOff;

	public JobsOnView getFragOn() {
		return fragOn;
	}

	public JobsOffView getFragOff() {
		return fragOff;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_jobsedit);
		initView();
	}
	
	/**
	 * 页面初始化
	 */
	private void initView() {
		selectTab(0);
	}

	/**
	 * 选项卡处理
	 * 
	 * @param index 0：招聘中，1：已下线
	 */
	public void selectTab(int index) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// 先隐藏所有
		if (fragOn != null) {
			transaction.hide(fragOn);
		}
		if (fragOff != null) {
			transaction.hide(fragOff);
		}

		// Index 0 shows the recruiting list and 1 the offline list. Any other index hides both
		// lists and shows nothing.
		switch (index) {
		case 0:
			if (fragOn == null) {
				fragOn = new JobsOnView();
				transaction.add(R.id.id_content, fragOn);
			} else {
				transaction.show(fragOn);
			}
			break;
		case 1:
			if (fragOff == null) {
				fragOff = new JobsOffView();
				transaction.add(R.id.id_content, fragOff);
			} else {
				transaction.show(fragOff);
			}
			break;
		}

		transaction.commit();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// This keeps references to fragments the framework reattaches, so selectTab shows them
		// instead of adding duplicates.
		if (fragOn == null) {
			if (fragment instanceof JobsOnView)
				fragOn = (JobsOnView) fragment;
		}
		if (fragOff == null) {
			if (fragment instanceof JobsOffView)
				fragOff = (JobsOffView) fragment;
		}
	}

}
