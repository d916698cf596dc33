/*
 * Hosts a part-time job list and a resume list as two stacked fragments in one container and
 * switches between them with two tabs. onCreate adds both fragments once, by tag. Each tab's click
 * handler looks them up by tag, shows its own fragment and hides the other. It then recolours both
 * tab labels and underlines so that the selected tab uses the base colour and the other is grey on
 * white. Switching only hides fragments, so each keeps its view and loaded data while out of
 * sight.
 */
package cn.obsatro.zp.front;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.R;

public class PartActivity extends FragmentActivity {

    /**
     * These tags link the fragments added in onCreate to the lookups in the tab handlers.
     */
    private static final String FRAGMENT_TAG_RESUME = "resume";
    private static final String FRAGMENT_TAG_JOB = "job";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_part);

        StatusBarUtils.setStatusBar(this);

        // The left navigation button closes the screen.
        findViewById(R.id.nav_left).setOnClickListener(v -> PartActivity.this.finish());

        findViewById(R.id.tab_job).setOnClickListener(v -> {
            Fragment jobFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_JOB);
            Fragment resumeFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_RESUME);
            // The fragment swap runs only when both fragments are found, but the tab colours below
            // are updated either way.
            if (jobFragment != null
                    && resumeFragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(jobFragment)
                        .hide(resumeFragment)
                        .commit();
            }

            TextView tab_job_text = findViewById(R.id.tab_job_text);
            View tab_job_border = findViewById(R.id.tab_job_border);
            tab_job_text.setTextColor(getResources().getColor(R.color.global_baseColor));
            tab_job_border.setBackgroundColor(getResources().getColor(R.color.global_baseColor));

            TextView tab_resume_text = findViewById(R.id.tab_resume_text);
            View tab_resume_border = findViewById(R.id.tab_resume_border);
            tab_resume_text.setTextColor(getResources().getColor(R.color.text_gray_dark));
            tab_resume_border.setBackgroundColor(getResources().getColor(R.color.white));
        });
        findViewById(R.id.tab_resume).setOnClickListener(v -> {
            Fragment jobFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_JOB);
            Fragment resumeFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_RESUME);
            if (jobFragment != null
                    && resumeFragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(resumeFragment)
                        .hide(jobFragment)
                        .commit();
            }

            TextView tab_job_text = findViewById(R.id.tab_job_text);
            View tab_job_border = findViewById(R.id.tab_job_border);
            tab_job_text.setTextColor(getResources().getColor(R.color.text_gray_dark));
            tab_job_border.setBackgroundColor(getResources().getColor(R.color.white));

            TextView tab_resume_text = findViewById(R.id.tab_resume_text);
            View tab_resume_border = findViewById(R.id.tab_resume_border);
            tab_resume_text.setTextColor(getResources().getColor(R.color.global_baseColor));
            tab_resume_border.setBackgroundColor(getResources().getColor(R.color.global_baseColor));
        });


        // Both fragments are added once to the same container, resume first and job second. The
        // resume fragment starts hidden, matching the job tab that the layout shows as selected.
        if (savedInstanceState == null) {
            // The guard matters because after recreation the fragment manager restores both
            // fragments with their tags, so adding them again would stack duplicates in the
            // container.
            Fragment resumeFragment = PartResumeListFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, resumeFragment, FRAGMENT_TAG_RESUME)
                    .add(R.id.container, PartJobListFragment.newInstance(), FRAGMENT_TAG_JOB)
                    .hide(resumeFragment);
            transaction.commit();
        }
    }
}
