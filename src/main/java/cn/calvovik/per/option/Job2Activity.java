/*
 * Second step of job selection: lists the jobs under the category chosen in Job1Activity and adds
 * each tapped job to the shared jobs list, up to three distinct entries. The list, the category
 * JSON and the other extras arrive from Job1Activity. This screen edits the list in place and
 * redraws the three slots after every change. Both exits return the list under "jobs": save uses
 * RESULT_OK, which makes Job1Activity save too, and back (nav button or system back) uses
 * RESULT_CANCELED, which makes it only redraw.
 */
package cn.calvovik.per.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;
import cn.calvovik.zp.srv.dict.pojo.dto.DictDTO;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Job2Activity extends BaseActivity {
    private String fullClassListJson;
    /**
     * Name of the category tapped in Job1Activity, read from PARAM1. It selects which children are
     * listed and becomes the job1 of each new JobModel.
     */
    private String category;

    private TextView _tip, _job0, _job1, _job2;
    private View job0_view, job1_view, job2_view;

    private List<JobModel> jobs;
    private String other1;
    private String other2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        setContentView(R.layout.view_option_job);
        // 设置状态栏
        JStatusBar.setStatusBar(this);

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        fullClassListJson = getIntent().getStringExtra("fullClassListJson");
        String title = getIntent().getStringExtra(JXConstant.PARAM);
        category = getIntent().getStringExtra(JXConstant.PARAM1);
        other1 = getIntent().getStringExtra("other1");
        other2 = getIntent().getStringExtra("other2");
        jobs = getIntent().getParcelableArrayListExtra("jobs");

        // 后退
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // 保存
        Button button = findViewById(R.id.nav_right);
        button.setText("保存");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText(title);

        _tip = findViewById(R.id._tip);
        job0_view = findViewById(R.id.job0_view);
        job1_view = findViewById(R.id.job1_view);
        job2_view = findViewById(R.id.job2_view);
        _job0 = findViewById(R.id._job0);
        _job1 = findViewById(R.id._job1);
        _job2 = findViewById(R.id._job2);
        ImageButton _del0 = findViewById(R.id._del0);
        ImageButton _del1 = findViewById(R.id._del1);
        ImageButton _del2 = findViewById(R.id._del2);

        // Sets the same text that updateJobsLayout sets next, so the tip shows the incoming count.
        String str = String.format(getResources().getString(R.string.option_job_selects), jobs.size());
        _tip.setText(str);

        updateJobsLayout();

        // 移除事件
        _del0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the job at this slot and redraws; jobs after it move up one slot.
                jobs.remove(0);
                updateJobsLayout();
            }
        });
        _del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobs.remove(1);
                updateJobsLayout();
            }
        });
        _del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobs.remove(2);
                updateJobsLayout();
            }
        });

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new OptionListViewAdapter(getLayoutInflater(), initDataList(category)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                // The new entry pairs the current category with the tapped job name.
                JobModel model = new JobModel();
                model.setJob1(category);
                model.setJob2(str);
                boolean isSelected = false;
                // Duplicates are found by comparing toString output, the same text the slots
                // display. The loop checks every item rather than stopping at the first match.
                for (JobModel item : jobs) {
                    if (model.toString().equals(item.toString())) isSelected = true;
                }
                // Caps the list at three, matching the three slots. Tapping a duplicate or tapping
                // while the list is full changes nothing.
                if (!isSelected && jobs.size() < 3) {
                    jobs.add(model);
                    updateJobsLayout();
                }
            }
        });
    }

    /**
     * 点击返回回调
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
        // RESULT_CANCELED still carries the list, so additions and deletions made here survive;
        // Job1Activity only redraws instead of saving.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 监听按下返回键事件
     */
    @Override
    public void onBackPressed() {
        // Sends the system back key through goBack so the list is returned the same way as with
        // the nav button.
        goBack();
    }

    /**
     * 更新jobs的数量和显示
     */
    private void updateJobsLayout() {
        // Handles 0 to 3 jobs: all slots are hidden, then the first count slots are shown. With
        // three jobs, all three are visible.
        int count = jobs.size();
        String str = String.format(getResources().getString(R.string.option_job_selects), count);
        _tip.setText(str);
        job0_view.setVisibility(View.GONE);
        job1_view.setVisibility(View.GONE);
        job2_view.setVisibility(View.GONE);
        if (count == 1) {
            job0_view.setVisibility(View.VISIBLE);
            _job0.setText(jobs.get(0).toString());
        } else if (count == 2) {
            job0_view.setVisibility(View.VISIBLE);
            job1_view.setVisibility(View.VISIBLE);
            _job0.setText(jobs.get(0).toString());
            _job1.setText(jobs.get(1).toString());
        } else if (count == 3) {
            job0_view.setVisibility(View.VISIBLE);
            job1_view.setVisibility(View.VISIBLE);
            job2_view.setVisibility(View.VISIBLE);
            _job0.setText(jobs.get(0).toString());
            _job1.setText(jobs.get(1).toString());
            _job2.setText(jobs.get(2).toString());
        }
    }

    /**
     * Scans the parsed categories for the first whose name equals category and lists its
     * children's names. If none matches, the list stays empty.
     */
    private List<Option> initDataList(String category) {
        List<Option> list = new ArrayList<>();
        List<DictDTO> dictArr = JSON.parseArray(fullClassListJson).toJavaList(DictDTO.class);
        for (DictDTO item : dictArr) {
            if (item.getName().equals(category)) {
                for (DictDTO job : item.getChildren()) {
                    Option option = new Option();
                    option.setName(job.getName());
                    list.add(option);
                }
                // Stops at the first matching category, so later entries with the same name are
                // ignored.
                break;
            }
        }
        return list;
    }

    /**
     * RESULT_OK makes Job1Activity run its own doSave with this list.
     */
    public void doSave() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
