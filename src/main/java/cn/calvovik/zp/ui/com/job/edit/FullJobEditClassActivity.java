/*
 * Two-level category chooser: a flat option list from the json extra is split into top-level
 * entries (parent id 0) on the left and the children of the selected top-level entry on the right.
 * Choosing a left entry moves the check mark and rebuilds the right list. Choosing a right entry
 * posts a FullJobEditEvent with the two names joined by '-' and closes the screen. Only names
 * leave this screen, not ids.
 */
package cn.calvovik.zp.ui.com.job.edit;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.util.JSONUtil;
import cn.jx.zp.data.core.model.Option;
import cn.calvovik.per.R;
import cn.calvovik.zp.eventbus.event.FullJobEditEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全职职位编辑 > 选择职位类型
 */
public class FullJobEditClassActivity extends BaseActivity {

    /**
     * Flat list of all categories; parent ids link child entries to top-level entries.
     */
    private List<Option> fullClassList;
    // view
    private BigClass_Adapter bigAdapter;
    private SmallClass_Adapter smallAdapter;
    /**
     * The selected top-level entry; smallSelected reads its name.
     */
    private Option bigItem;

    @Override
    protected void onLoad() {
        fullClassList = JSONUtil.toList(getIntent().getStringExtra("json"), Option.class);
        setContentView(R.layout.zp_ui_job_edit_class);
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        findViewById(R.id.nav_line).setVisibility(View.GONE);

        // recycler view
        {
            RecyclerView bigRecycler = (RecyclerView) findViewById(R.id.big_recycler);
            // item view
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            bigRecycler.setLayoutManager(manager);
            // adapter
            bigRecycler.setAdapter(bigAdapter = new BigClass_Adapter(this::bigSelected));
        }
        {
            RecyclerView smallRecycler = (RecyclerView) findViewById(R.id.small_recycler);
            // item view
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            smallRecycler.setLayoutManager(manager);
            // adapter
            smallRecycler.setAdapter(smallAdapter = new SmallClass_Adapter(this::smallSelected));
        }
        // init data
        if (fullClassList != null) {
            // When the list doesn't parse, both columns stay empty.
            loadData();
        }//if
    }

    private void loadData() {
        // big类别
        List<Option> bigItems = new ArrayList<>();
        for (Option tempOp : fullClassList) {
            if (tempOp.getParentId().equals(0)) {// 一级类别是0
                tempOp.setChecked(false);
                bigItems.add(tempOp);
            }
        }
        // After the left list is filled, the first top-level entry is selected by default, so at
        // least one entry with parent id 0 is needed here.
        bigAdapter.setList(bigItems);
        // do click big
        if (bigItem == null) bigItem = bigItems.get(0);
        bigSelected(bigItem);
    }

    private void bigSelected(Option bigOp) {
        bigItem = bigOp;
        // big
        List<Object> data = bigAdapter.getData();
        for (Object obj : data) {
            if (obj instanceof Option) {
                Option op1 = (Option) obj;
                // Entries whose id equals the selected id are checked and the rest unchecked; the
                // adapter's own list is changed in place and set back to refresh it.
                if (op1.getId().equals(bigOp.getId())) {
                    op1.setChecked(true);
                } else {
                    op1.setChecked(false);
                }
            }
        }
        bigAdapter.setList(data);
        // small
        List<Option> smallItems = new ArrayList<>();
        // A synthetic '不限' entry, built from the selected entry's id and 0, always heads the right
        // list, so picking it yields 'TopName-不限'.
        smallItems.add(new Option(bigItem.getId(), 0, "不限"));
        for (Option tempOp : fullClassList) {
            if (tempOp.getParentId().equals(bigItem.getId())) {
                smallItems.add(tempOp);
            }
        }
        smallAdapter.setList(smallItems);
    }

    private void smallSelected(Option smallOp) {
        FullJobEditEvent event = new FullJobEditEvent();
        // Joins the top-level name and the picked child name with '-'.
        event.setJobClass(bigItem.getName() + "-" + smallOp.getName());
        EventBus.getDefault().post(event);
        back();
    }


}//class
