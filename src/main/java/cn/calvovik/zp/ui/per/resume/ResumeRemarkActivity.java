/*
 * Shows the resume remark screen, titled in the navigation bar, and returns through back() when
 * the left navigation button is tapped.
 */
package cn.calvovik.zp.ui.per.resume;

import android.widget.TextView;

import cn.calvovik.per.R;

import com.jx.zp.core.activity.BaseActivity;

public class ResumeRemarkActivity extends BaseActivity {

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_resume_remark);
        ((TextView)findViewById(R.id.nav_title)).setText("简历备注");
        findViewById(R.id.nav_left).setOnClickListener(v -> {
            back();
        });
    }

}
