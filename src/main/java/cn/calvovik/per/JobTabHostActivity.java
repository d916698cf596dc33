/*
 * Hosts two tabs that list jobs, one with JobListActivity and one with NearByJobListActivity,
 * either for a job category or, when the category id is "0", for a search whose term arrives as
 * the category name. In the search case the title is prefixed, and each tab's intent also carries
 * that name. Both tabs always receive the id as a string, and the first tab is selected.
 */
package cn.calvovik.per;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.utils.JXConstant;

public class JobTabHostActivity extends TabActivity {
    private String jobTypeName;
    /**
     * Kept as a string, and "0" marks a search; jobTypeId.equals is called on it, so the extra
     * must be present.
     */
    private String jobTypeId;
    TabHost.TabSpec tabSpec;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_joblisthost);
        // 沉浸式代码
        StatusBarUtils.setStatusBar(this);
        // 获取分类名称
        jobTypeName = this.getIntent().getStringExtra(
                JXConstant.JOB_TYPE_NAME);
        jobTypeId = this.getIntent().getStringExtra(
                JXConstant.JOB_TYPE_ID);

        TextView joblist_tv = findViewById(R.id.joblist_title);
        // 设置标题栏的分类名称
        if (jobTypeId.equals("0")) {
            joblist_tv.setText("搜索-" + jobTypeName);
        } else {
            joblist_tv.setText(jobTypeName);
        }

        // 创建资源
        Resources res = getResources();
        // 创建tabhost
        TabHost tabHost = getTabHost();
        // 设置全吴江的页面
        intent = new Intent(this, JobListActivity.class);
        // The id is always forwarded; the name is added only for a search, under the literal key
        // "JOB_TYPE_NAME" instead of a JXConstant key.
        intent.putExtra(JXConstant.JOB_TYPE_ID, jobTypeId);
        if (jobTypeId.equals("0")) {
            intent.putExtra("JOB_TYPE_NAME", jobTypeName);
        }
        tabSpec = tabHost.newTabSpec("tab1");
        tabSpec.setIndicator("全吴江", res.getDrawable(R.drawable.ic_launcher));
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
        // 设置附近的页面
        intent = new Intent(this, NearByJobListActivity.class);
        intent.putExtra(JXConstant.JOB_TYPE_ID, jobTypeId);
        if (jobTypeId.equals("0")) {
            intent.putExtra("JOB_TYPE_NAME", jobTypeName);
        }
        tabSpec = tabHost.newTabSpec("tab2");
        tabSpec.setIndicator("附近", res.getDrawable(R.drawable.ic_launcher));
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);

        // Tab 0 is the JobListActivity tab added first.
        tabHost.setCurrentTab(0);
    }

    public void goBack(View view) {
        finish();
    }
}
