/*
 * First step of a two-screen area selection: shows up to three chosen areas passed in the "areas"
 * extra, lets the user delete them, and lists top-level categories from a string array, leaving
 * out the values of "other1" and "other2". Tapping a category opens AreaWill2Activity with the
 * same extras plus that category, and the list that screen returns replaces the local one. Saving
 * sends the list back with RESULT_OK. Leaving compares a string built from the list with the one
 * taken at start to decide whether to ask before closing.
 */
package cn.obsatro.zp.common.picker;

import android.content.Intent;
import android.os.Bundle;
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
import cn.calvovik.per.model.AreaModel;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaWill1Activity extends BaseActivity {

    private TextView _tip, _area0, _area1, _area2;
    private View area0_view, area1_view, area2_view;

    private List<AreaModel> areas;
    private String optionTitle;
    private String backActivity;
    private String other1;
    private String other2;

    /**
     * Snapshot of the incoming selection, built by getDataHash, that cancel() compares against to
     * detect unsaved edits.
     */
    private String oldDataHash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_option_area);

        JStatusBar.setStatusBar(this);

        initView();
    }

    private void initView() {
        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        other1 = getIntent().getStringExtra("other1");
        other2 = getIntent().getStringExtra("other2");
        areas = getIntent().getParcelableArrayListExtra("areas");
        // A missing extra becomes an empty list, so the size, hash and layout calls below can work
        // on it.
        if (areas == null) {
            areas = new ArrayList<>();
        }

        // Runs after the null replacement, so the snapshot matches the list this screen will edit.
        oldDataHash = this.getDataHash(areas);

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        Button navRightButton = (Button) findViewById(R.id.nav_right);
        navRightButton.setText("保存");
        navRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });

        TextView titleView = (TextView) findViewById(R.id.nav_title);
        titleView.setText(optionTitle);

        _tip = findViewById(R.id._tip);

        area0_view = findViewById(R.id.area0_view);
        area1_view = findViewById(R.id.area1_view);
        area2_view = findViewById(R.id.area2_view);

        _area0 = findViewById(R.id._area0);
        _area1 = findViewById(R.id._area1);
        _area2 = findViewById(R.id._area2);

        ImageButton _del0 = findViewById(R.id._del0);
        ImageButton _del1 = findViewById(R.id._del1);
        ImageButton _del2 = findViewById(R.id._del2);

        // Shows a count of 0 first; updateAreasLayout on the next line overwrites it with the real
        // count.
        String tip = String.format(getResources().getString(R.string.option_area_selects), 0);
        _tip.setText(tip);
        this.updateAreasLayout();

        // Each delete button removes by fixed position and then redraws, which shifts later items
        // up; deleting index 0 of [A, B, C] leaves [B, C] shown in rows 0 and 1.
        _del0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areas.remove(0);
                updateAreasLayout();
            }
        });
        _del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areas.remove(1);
                updateAreasLayout();
            }
        });
        _del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areas.remove(2);
                updateAreasLayout();
            }
        });

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new OptionListViewAdapter(getLayoutInflater(), initDataList()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AreaWill1Activity.this, AreaWill2Activity.class);
                // Passes the tapped row's label text rather than its position, so the text must
                // match a case in AreaWill2Activity.initDataList for any sub-areas to appear.
                String category = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                intent.putExtra(JXConstant.PARAM, optionTitle);
                intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                intent.putExtra(JXConstant.PARAM1, category);
                intent.putExtra("other1", other1);
                intent.putExtra("other2", other2);
                // Hands the current list to the next screen, which edits it and returns it in
                // onActivityResult.
                intent.putParcelableArrayListExtra("areas", (ArrayList) areas);
                startActivityForResult(intent, 0x6f);
            }
        });
    }

    /**
     * 子界面返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x6f) {
            //下一级界面回来的数据
            if (data != null) {
                // A returned list replaces the local one whether the child screen saved or went
                // back, so edits made there are kept either way.
                areas = data.getParcelableArrayListExtra("areas");
            }

            // A save on the second screen also closes this one and passes the list on to this
            // screen's caller.
            if (resultCode == RESULT_OK) {
                //继续返回到上级
                doSave();
            } else {
                // On RESULT_CANCELED only the rows and count are redrawn from the possibly updated
                // list.
                this.updateAreasLayout();
            }
        }
    }

    private List<Option> initDataList() {
        String[] values = this.getResources().getStringArray(R.array.array_suozaidi);
        List<Option> dataList = new ArrayList<>();
        for (String item: values) {
            // Drops a category only when it exactly equals other1 or other2, unlike the substring
            // checks on the second screen.
            if (!item.equals(other1) && !item.equals(other2)) {
                Option option = new Option();
                option.setName(item);
                dataList.add(option);
            }
        }
        return dataList;
    }

    private void cancel() {
        String newDataHash = this.getDataHash(areas);
        // If the list is equal to its starting form, the screen closes without asking.
        if (oldDataHash.equals(newDataHash)) {
            finish();
        } else {
            // Only the positive action finishes the activity; nothing is saved on that path.
            JDialog.confirm(this).msg("你还没有保存，确定退出吗？").onPositive(() -> {
                AreaWill1Activity.this.finish();
            }).show();
        }
    }

    private void doSave() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("areas", (ArrayList) areas);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hides all three rows and then shows the first selectSize of them, so a size of 0 or above 3
     * leaves every row hidden.
     */
    private void updateAreasLayout() {
        int selectSize = areas.size();
        String tip = String.format(getResources().getString(R.string.option_area_selects), selectSize);
        _tip.setText(tip);

        area0_view.setVisibility(View.GONE);
        area1_view.setVisibility(View.GONE);
        area2_view.setVisibility(View.GONE);

        if (selectSize == 1) {
            area0_view.setVisibility(View.VISIBLE);
            _area0.setText(areas.get(0).toString());
        } else if (selectSize == 2) {
            area0_view.setVisibility(View.VISIBLE);
            area1_view.setVisibility(View.VISIBLE);
            _area0.setText(areas.get(0).toString());
            _area1.setText(areas.get(1).toString());
        } else if (selectSize == 3) {
            area0_view.setVisibility(View.VISIBLE);
            area1_view.setVisibility(View.VISIBLE);
            area2_view.setVisibility(View.VISIBLE);
            _area0.setText(areas.get(0).toString());
            _area1.setText(areas.get(1).toString());
            _area2.setText(areas.get(2).toString());
        }
    }

    /**
     * Writes the count followed by each area1 and area2 joined together, so two items (A, x) and
     * (B, y) give "2AxBy". A null list and an empty list give the same result, so an unchanged
     * empty selection counts as unchanged.
     */
    private String getDataHash(List<AreaModel> areas) {
        if (areas == null || areas.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(areas.size());
        for (AreaModel item: areas) {
            String area1 = item.getArea1();
            String area2 = item.getArea2();
            sb.append(area1).append(area2);
        }
        return sb.toString();
    }
}
