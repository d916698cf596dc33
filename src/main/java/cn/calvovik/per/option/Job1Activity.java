/*
 * Lets the user pick up to three jobs in two steps. This screen lists top-level categories parsed
 * from the fullClassListJson extra, leaving out those named by other1 and other2, and tapping one
 * opens Job2Activity to choose a job inside that category. The selected jobs list travels between
 * the two screens as a parcelable extra, and this screen shows it in three fixed slots, each with
 * a delete button. On return from Job2Activity the list is replaced, and a RESULT_OK there
 * triggers doSave here, which either opens RegInfoView or hands the list back to the caller.
 * Leaving through the nav back button compares against a snapshot string taken at start, so
 * unsaved edits get a warning.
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
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.model.JobModel;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;
import cn.calvovik.per.view.manage.reg.RegInfoView;
import cn.calvovik.zp.srv.dict.pojo.dto.DictDTO;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Job1Activity extends BaseActivity {
    /**
     * JSON array of dictionary entries, each with a name and children. initDataList parses it
     * here, and it is passed unchanged to Job2Activity.
     */
    private String fullClassListJson;
    private String optionTitle;
    /**
     * Chooses the route doSave takes: "RegInfoView", "JobEditView" or any other value.
     */
    private String backActivity;
    /**
     * Snapshot from getDataHash, taken once in initView. cancel compares against it to decide
     * whether to ask for confirmation.
     */
    private String oldDataHash;
    private TextView _tip, _job0, _job1, _job2;
    private View job0_view, job1_view, job2_view;

    private List<JobModel> jobs;
    /**
     * Category names that initDataList hides from the list; both are also forwarded to
     * Job2Activity.
     */
    private String other1;
    private String other2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_option_job);
        // 设置状态栏
        JStatusBar.setStatusBar(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        fullClassListJson = getIntent().getStringExtra("fullClassListJson");
        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        other1 = getIntent().getStringExtra("other1");
        other2 = getIntent().getStringExtra("other2");
        // The incoming list may be absent, so it falls back to an empty list and later calls on
        // jobs always have a list.
        jobs = getIntent().getParcelableArrayListExtra("jobs");
        if (jobs == null) jobs = new ArrayList<>();
        // Taken after the fallback, so an absent list and an empty one give the same snapshot.
        oldDataHash = getDataHash(jobs);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        ((TextView) findViewById(R.id.nav_title)).setText(optionTitle);
        Button button = findViewById(R.id.nav_right);
        button.setText("保存");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });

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

        // Shows a count of zero first; updateJobsLayout replaces it with the real count.
        String str = String.format(getResources().getString(R.string.option_job_selects), 0);
        _tip.setText(str);

        updateJobsLayout();

        // 移除事件
        _del0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each delete button removes the job at its fixed slot index and redraws, so later
                // jobs shift down one slot.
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
        listView.setAdapter(new OptionListViewAdapter(getLayoutInflater(), initDataList()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Job1Activity.this, Job2Activity.class);
                // 将所选类别名称作为参数传递到intent中
                String str = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                intent.putExtra("fullClassListJson", fullClassListJson);
                intent.putExtra(JXConstant.PARAM, optionTitle);
                intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                intent.putExtra(JXConstant.PARAM1, str);
                intent.putExtra("other1", other1);
                intent.putExtra("other2", other2);
                // Job2Activity edits this same list and sends it back under "jobs".
                // onActivityResult matches request code 111.
                intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
                // requestCode参数是一个请求码，用于在之后的回调中进行判断
                startActivityForResult(intent, 111);
            }
        });
    }

    /**
     * 处理回调事件
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        传回来的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 来自Job2的回调
        if (requestCode == 111) {
            // 取回已选中的Jobs
            jobs = data.getParcelableArrayListExtra("jobs");
            // Job2Activity returns RESULT_OK from its save button and RESULT_CANCELED from back,
            // and both carry the list. A save there therefore completes this screen's save too,
            // while back only redraws.
            if (resultCode == RESULT_OK) {
                // 保存并返回
                doSave();
            } else {
                // 刷新已选中Jobs布局
                updateJobsLayout();
            }
        }
    }

    /**
     * 获取职位一list
     *
     * @return 职业名称
     */
    private List<Option> initDataList() {
        List<Option> list = new ArrayList<>();
        // fastjson maps each array element to DictDTO. Only top-level names are listed here;
        // Job2Activity reads the children.
        List<DictDTO> dictArr = JSON.parseArray(fullClassListJson).toJavaList(DictDTO.class);
        for (DictDTO item : dictArr) {
            // Entries whose name equals other1 or other2 are skipped. A null other1 or other2
            // skips nothing.
            if (other1 != null && other1.equals(item.getName())) continue;
            if (other2 != null && other2.equals(item.getName())) continue;
            Option option = new Option();
            option.setName(item.getName());
            list.add(option);
        }
        return list;
    }

    /**
     * 取消事件
     */
    private void cancel() {
        // If the snapshot is unchanged the screen closes at once; otherwise a confirm dialog
        // closes it only on the positive button. Example: starting with one job and deleting it
        // turns a snapshot beginning with "1" into an empty one, so the dialog appears.
        String newDataHash = getDataHash(jobs);
        if (oldDataHash.equals(newDataHash)) {
            finish();
        } else {
            // Captured for the lambda below so that finish is called on this activity.
            Activity _this = this;
            JDialog.confirm(this)
                    .msg("你还没有保存，确定退出吗？")
                    .onPositive(() -> _this.finish())
                    .show();
        }
    }

    /**
     * 处理保存事件
     */
    private void doSave() {
        Intent intent;
        // "RegInfoView" opens a new RegInfoView with the title and jobs and leaves this screen
        // open. "JobEditView", the empty string and every other value return RESULT_OK with jobs
        // and close.
        switch (backActivity) {
            case "RegInfoView":
                intent = new Intent(this, RegInfoView.class);
                intent.putExtra(JXConstant.PARAM, optionTitle);
                intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
                startActivity(intent);
                break;
            case "JobEditView":
                intent = new Intent();
                intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case "":
            default:
                intent = new Intent();
                intent.putParcelableArrayListExtra("jobs", (ArrayList<? extends Parcelable>) jobs);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 更新jobs的数量和显示
     */
    private void updateJobsLayout() {
        // Handles 0 to 3 jobs. All slots are hidden first, then the first count slots are shown
        // with JobModel.toString text; two jobs, for example, show slots 0 and 1 and keep slot 2
        // hidden. Any other count leaves every slot hidden.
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
     * 获取当前jobs的hash, 用于判断最近的编辑是否保存
     * @param models 数组
     * @return 将数据的数量和内容生成打包为字符串
     */
    private String getDataHash(List<JobModel> models) {
        // Builds the size followed by each job1 and job2 concatenated, so jobs (A,B) and (C,D)
        // give "2ABCD". A null or empty list gives an empty string. Order matters, so reordering
        // the same jobs counts as a change.
        if (models == null || models.isEmpty()) return "";
        StringBuilder str = new StringBuilder();
        str.append(models.size());
        for (JobModel model : models) {
            String str1 = model.getJob1();
            String str2 = model.getJob2();
            str.append(str1).append(str2);
        }
        return str.toString();
    }
}
