/*
 * Lets the user pick up to three job names under one category, shown above a list of candidates.
 * The category, the current picks ("jobs") and two exclusion strings come in through the Intent.
 * The category chooses a string-array resource, and names found in either exclusion string are
 * filtered out. The one jobs list is changed in place by list clicks and the three delete buttons,
 * and each change is followed by updateJobsLayout. Back and nav_left return that list with
 * RESULT_CANCELED, while save returns it with RESULT_OK.
 */
package cn.obsatro.zp.common.picker;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class JobWill2Activity extends ListActivity {

    /**
     * First-level category from PARAM1; it picks the resource array and is stored as job1 in every
     * new pick.
     */
    private String category;

    /**
     * Caller-supplied strings; a candidate name that appears inside either one is hidden, and if
     * either contains the category itself the array's first entry is skipped.
     */
    private String other1, other2;

    /**
     * Current picks, shared by all click handlers and sent back as the result; list clicks only
     * add while it holds fewer than three.
     */
    private List<JobModel> jobs;

    private TextView _tip, _job0, _job1, _job2;

    /**
     * One row per pick slot; row n is visible only while jobs has more than n entries.
     */
    private View job0_view, job1_view, job2_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_option_job);
        StatusBarUtils.setStatusBar(this);
        initView();
    }

    private void initView() {
        Intent intent = this.getIntent();
        String tile = intent.getStringExtra(JXConstant.PARAM);
        category = intent.getStringExtra(JXConstant.PARAM1);

        other1 = intent.getStringExtra("other1");
        other2 = intent.getStringExtra("other2");
        // initView calls jobs.size() a few lines later, so the caller must always send a "jobs"
        // extra.
        jobs = intent.getParcelableArrayListExtra("jobs");

        // 返回事件
        View nav_left = this.findViewById(R.id.nav_left);
        nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // 保存
        Button nav_right = (Button) this.findViewById(R.id.nav_right);
        nav_right.setText("保存");
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSave();
            }
        });
        TextView nav_title = (TextView) this.findViewById(R.id.nav_title);
        nav_title.setText(tile);
        // tip
        _tip = (TextView) this.findViewById(R.id._tip);
        job0_view = (View) findViewById(R.id.job0_view);
        job1_view = (View) findViewById(R.id.job1_view);
        job2_view = (View) findViewById(R.id.job2_view);
        // 配置信息
        _job0 = (TextView) findViewById(R.id._job0);
        _job1 = (TextView) findViewById(R.id._job1);
        _job2 = (TextView) findViewById(R.id._job2);
        // delete 事件
        ImageButton _del0 = (ImageButton) findViewById(R.id._del0);
        ImageButton _del1 = (ImageButton) findViewById(R.id._del1);
        ImageButton _del2 = (ImageButton) findViewById(R.id._del2);
        // 更新
        String ts = String.format(this.getResources().getString(R.string.option_job_selects), jobs.size());
        _tip.setText(ts);
        updateJobsLayout();

        _del0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 0 is visible only when jobs is non-empty, so index 0 exists here; removing
                // shifts later picks up, e.g. [A,B,C] becomes [B,C] and rows 0 and 1 then show B
                // and C.
                jobs.remove(0);
                updateJobsLayout();
            }
        });
        _del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only while row 1 is visible, which needs at least two picks.
                jobs.remove(1);
                updateJobsLayout();
            }
        });
        _del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only while row 2 is visible, which needs three picks.
                jobs.remove(2);
                updateJobsLayout();
            }
        });
        // 初始化 list
        final ListView listView = getListView();

        // Candidates are built once from category, other1 and other2, so adding or deleting picks
        // does not change the list below.
        ListAdapter adapter = new OptionListViewAdapter(this.getLayoutInflater(), initDataList(category));
        setListAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The job name is read back from the clicked row's text view, not from the
                // adapter's Option.
                TextView tv = (TextView) view.findViewById(R.id.option_list_name);
                String jobName = tv.getText().toString();
                JobModel jobModel = new JobModel();
                jobModel.setJob1(category);
                jobModel.setJob2(jobName);

                boolean isExist = false;
                for (JobModel j : jobs) {
                    // Two picks count as the same when their toString values match; the loop keeps
                    // going after a match, but the result does not change.
                    if (jobModel.toString().equals(j.toString())) {
                        isExist = true;
                    }
                }
                // 不超过三个
                if (!isExist && jobs.size() < 3) {
                    jobs.add(jobModel);
                    updateJobsLayout();
                }

            }
        });
    }

    /**
     * Sends back the edited list even on cancel, so it is up to the caller's onActivityResult
     * whether to keep it after checking the result code.
     */
    private void goBack() {
        Intent data = new Intent();
        // getParcelableArrayListExtra returns an ArrayList, which is what this cast expects.
        data.putParcelableArrayListExtra("jobs", (ArrayList<JobModel>) jobs);
        // 目标Activity A中调用setResult(resultCode,intent)方法来设置结果值
        // 源Activity 中重载 onActivityResult(resultCode，requestCode, Intent) 方法
        // 当B中按回退键 data.getExtras()得到数据
        JobWill2Activity.this.setResult(Activity.RESULT_CANCELED, data);

        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through goBack so it also sets the result before finishing.
        goBack();
    }

    /**
     * 更新界面
     */

    private void updateJobsLayout() {
        // Hides all three rows and then reveals the first size of them; a size of 0 leaves every
        // row hidden, and a size above 3 matches no branch, so all rows stay hidden.
        int size = jobs.size();
        String ts = String.format(this.getResources().getString(R.string.option_job_selects), size);
        _tip.setText(ts);
        job0_view.setVisibility(View.GONE);
        job1_view.setVisibility(View.GONE);
        job2_view.setVisibility(View.GONE);
        if (size == 1) {
            job0_view.setVisibility(View.VISIBLE);
            _job0.setText(jobs.get(0).toString());
        } else if (size == 2) {
            job0_view.setVisibility(View.VISIBLE);
            job1_view.setVisibility(View.VISIBLE);
            _job0.setText(jobs.get(0).toString());
            _job1.setText(jobs.get(1).toString());
        } else if (size == 3) {
            job0_view.setVisibility(View.VISIBLE);
            job1_view.setVisibility(View.VISIBLE);
            job2_view.setVisibility(View.VISIBLE);
            _job0.setText(jobs.get(0).toString());
            _job1.setText(jobs.get(1).toString());
            _job2.setText(jobs.get(2).toString());
        }
    }

    /**
     * Builds the candidate Options for one category; switching on a String needs category to be
     * non-null, and an unknown category leaves mCats empty, so the list is empty.
     */
    private List<Option> initDataList(String category) {
        List<Option> optionList = new ArrayList<Option>();

        // 添加职位类别信息，未知类别时为空
        String[] mCats = new String[0];

        int offsetBegin = 0;

        switch (category) {
            case "销售类":
                mCats = getResources().getStringArray(R.array.array_jobtype_xiaoshou);
                // offsetBegin becomes 1 when other1 contains the category name, e.g. other1 "销售类"
                // and other2 null give 1, so mCats[0] is left out of the list.
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                // Sets 1 when other2 matches and otherwise keeps the value from the line above, so
                // a match in either string is enough.
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "财务类":
                mCats = getResources().getStringArray(R.array.array_jobtype_caiwu);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "工厂生产类":
                mCats = getResources().getStringArray(R.array.array_jobtype_gongchang);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "其它":
                mCats = getResources().getStringArray(R.array.array_jobtype_qita);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "技术类":
                mCats = getResources().getStringArray(R.array.array_jobtype_jishu);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "文职类":
                mCats = getResources().getStringArray(R.array.array_jobtype_wenzhi);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "品质类":
                mCats = getResources().getStringArray(R.array.array_jobtype_pinzhi);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "管理类":
                mCats = getResources().getStringArray(R.array.array_jobtype_guanli);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "研发/设计":
                mCats = getResources().getStringArray(R.array.array_jobtype_yanfa);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "计算机":
                mCats = getResources().getStringArray(R.array.array_jobtype_jisuanji);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "教育/广告":
                mCats = getResources().getStringArray(R.array.array_jobtype_jiaoyu);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "商店/零售":
                mCats = getResources().getStringArray(R.array.array_jobtype_shangdian);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;

            case "餐饮/宾馆/娱乐业":
                mCats = getResources().getStringArray(R.array.array_jobtype_canyin);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            case "美容/美发/健身/家政":
                mCats = getResources().getStringArray(R.array.array_jobtype_meirong);
                offsetBegin = other1 != null && other1.contains(category) ? 1 : 0;
                offsetBegin = other2 != null && other2.contains(category) ? 1 : offsetBegin;
                break;
            default:
                break;
        }

        // contains is a substring test, so an entry is hidden when it appears anywhere inside
        // other1 or other2, e.g. other1 "A,B" hides the entries "A" and "B".
        for (int i = offsetBegin; i < mCats.length; i++) {
            // 代替选界面上已经选择了 的信息，如果 1级，已经全选，则不出现
            if (other1 != null && other1.contains(mCats[i])) {
                continue;
            }
            if (other2 != null && other2.contains(mCats[i])) {
                continue;
            }
            Option sc_statu = new Option();
            sc_statu.setName(mCats[i]);
            optionList.add(sc_statu);
        }
        return optionList;
    }

    /**
     * 保存
     */
    public void doSave() {
        // Same payload as goBack, but RESULT_OK lets the caller tell a save apart from a back
        // press.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("jobs", (ArrayList<JobModel>) jobs);
        // 目标Activity A中调用setResult(resultCode,intent)方法来设置结果值
        // 源Activity 中重载 onActivityResult(resultCode，requestCode, Intent) 方法
        JobWill2Activity.this.setResult(Activity.RESULT_OK, data);

        this.finish();
    }

}
