/*
 * Lets the user pick a work area from a tree of up to three levels shown as three columns, then
 * returns the choice to the caller. The tree arrives as a JSON string through a sticky EventBus
 * event and fills the first column, and each tap fills the next column with the tapped node's
 * children. Selection is kept in the selected flag of the model objects themselves, which the
 * adapters read to highlight rows. Tapping a second-level node without children, or any
 * third-level node, finishes the picker.
 */
package cn.obsatro.zp.v1.app.ui.opt;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkAreaActivity extends BaseActivity {
    private WorkAreaAdapter adapter1;
    private WorkAreaAdapter adapter2;
    private WorkAreaAdapter adapter3;
    private String workAreaJson;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers the last sticky JSON string at once, even if it was posted before
        // this screen started; onEvent then uses adapter1, so onLoad must already have run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Registration repeats on every onStart, so the sticky event arrives again after each restart;
     * the null check keeps only the first string so a restart does not rebuild the columns and
     * lose the user's selections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(String workAreaJson) {
        if (this.workAreaJson == null) {
            this.workAreaJson = workAreaJson;
            List<WorkAreaModel> list = JSON.parseArray(workAreaJson, WorkAreaModel.class);
            this.setupList1(list);
        }
    }

    @Override
    protected void onLoad() {
        setContentView(R.layout.v1_app_ui_opt_workarea_activity);
        ((TextView) this.findViewById(R.id.nav_title)).setText("工作地区");
        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        RecyclerView list1 = this.findViewById(R.id.recycler1);
        list1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list1.setAdapter(adapter1 = new WorkAreaAdapter());
        adapter1.setOnItemClickListener((a, v, p) -> changeList1(p));

        RecyclerView list2 = this.findViewById(R.id.recycler2);
        list2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list2.setAdapter(adapter2 = new WorkAreaAdapter());
        adapter2.setOnItemClickListener((a, v, p) -> changeList2(p));

        RecyclerView list3 = this.findViewById(R.id.recycler3);
        list3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list3.setAdapter(adapter3 = new WorkAreaAdapter());
        adapter3.setOnItemClickListener((a, v, p) -> changeList3(p));
    }

    private void setupList1(List<WorkAreaModel> data) {
        // Copies into a fresh list so the adapter holds its own list rather than the one fastjson
        // returned.
        List<WorkAreaModel> list = new ArrayList<>();
        for (WorkAreaModel i : data) {
            list.add(i);
        }
        adapter1.setNewInstance(list);
    }

    private void changeList1(int position) {
        List<WorkAreaModel> list1 = adapter1.getData();
        for (int i = 0; i < list1.size(); i++) {
            list1.get(i).setSelected(i == position);
        }
        // The tapped parent's children become column two and column three is emptied; tapping a
        // first-level node never finishes the picker by itself.
        List<WorkAreaModel> list2 = list1.get(position).getChildren();
        List<WorkAreaModel> list3 = new ArrayList<>();

        adapter1.setList(list1);
        adapter2.setList(list2);
        adapter3.setList(list3);
    }

    private void changeList2(int position) {
        List<WorkAreaModel> list2 = adapter2.getData();
        for (int i = 0; i < list2.size(); i++) {
            list2.get(i).setSelected(i == position);
        }
        List<WorkAreaModel> list3 = list2.get(position).getChildren();
        // A missing children list counts as empty, so a second-level leaf ends the selection
        // below.
        if (list3 == null) {
            list3 = new ArrayList<>();
        }

        adapter2.setList(list2);
        adapter3.setList(list3);
        // No third level: the second-level choice is final
        if (list3.isEmpty()) {
            this.resultWorkArea();
        }
    }

    private void changeList3(int position) {
        List<WorkAreaModel> list3 = adapter3.getData();
        for (int i = 0; i < list3.size(); i++) {
            list3.get(i).setSelected(i == position);
        }

        adapter3.setList(list3);
        this.resultWorkArea();
    }

    private void resultWorkArea() {
        // Copies only the id and name of each column's highlighted node, so children and the flag
        // stay out of the JSON; a column with nothing highlighted gives null, for example area3
        // when the choice ended at the second level. Every item in a filled column had its flag
        // set by that column's change method, so getSelected is not null here.
        WorkAreaModel area1 = null;
        List<WorkAreaModel> list1 = adapter1.getData();
        for (WorkAreaModel i: list1) {
            if (i.getSelected()) {
                area1 = new WorkAreaModel();
                area1.setId(i.getId());
                area1.setName(i.getName());
                break;
            }
        }
        WorkAreaModel area2 = null;
        List<WorkAreaModel> list2 = adapter2.getData();
        for (WorkAreaModel i: list2) {
            if (i.getSelected()) {
                area2 = new WorkAreaModel();
                area2.setId(i.getId());
                area2.setName(i.getName());
                break;
            }
        }

        WorkAreaModel area3 = null;
        List<WorkAreaModel> list3 = adapter3.getData();
        for (WorkAreaModel i: list3) {
            if (i.getSelected()) {
                area3 = new WorkAreaModel();
                area3.setId(i.getId());
                area3.setName(i.getName());
                break;
            }
        }

        Map<String, WorkAreaModel> map = new HashMap<>();
        map.put("area1", area1);
        map.put("area2", area2);
        map.put("area3", area3);
        Intent intent = new Intent();
        intent.putExtra("data", JSON.toJSONString(map));
        this.setResult(RESULT_OK, intent);
        this.back();
    }
}
