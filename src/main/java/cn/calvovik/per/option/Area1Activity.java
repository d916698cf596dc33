/*
 * First-level screen for picking areas. It takes the current AreaModel list from the intent, shows
 * entries in three fixed rows that each have a delete button, and lists top-level places from a
 * string array. Tapping a place opens Area2Activity with the list, which hands back an updated
 * list. A RESULT_OK reply saves and closes this screen at once; any other reply only redraws the
 * rows. The left nav button compares a string key of the list with the one taken at start and asks
 * for confirmation if they differ.
 */
package cn.calvovik.per.option;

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

/**
 * 所在地
 */
public class Area1Activity extends BaseActivity {
    /**
     * The working selection that doSave returns to the caller. Rows are filled only when it holds
     * 1 to 3 entries.
     */
    private List<AreaModel> areas;

    private TextView _tip;

    private View area0_view, area1_view, area2_view;
    private TextView _area0, _area1, _area2;

    private String backActivity;
    /**
     * Key from getDataHash taken once at start; cancel compares against it to detect unsaved
     * edits.
     */
    private String oldDataHash;

    private String optionTitle;

    /**
     * Place names left out of the top-level list; both are also forwarded to Area2Activity.
     */
    private String other1;
    private String other2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // A missing extra becomes an empty list, so size, remove and the key still work; the key
        // of an empty list is "".
        if (areas == null) areas = new ArrayList<>();
        oldDataHash = getDataHash(areas);

        this.findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        Button rightBtn = (Button) this.findViewById(R.id.nav_right);
        rightBtn.setText("保存");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });

        TextView navTitle = (TextView) this.findViewById(R.id.nav_title);
        navTitle.setText(optionTitle);

        /** 说明 */
        _tip = (TextView) findViewById(R.id._tip);

        // 布局
        area0_view = findViewById(R.id.area0_view);
        area1_view = findViewById(R.id.area1_view);
        area2_view = findViewById(R.id.area2_view);

        _area0 = (TextView) findViewById(R.id._area0);
        _area1 = (TextView) findViewById(R.id._area1);
        _area2 = (TextView) findViewById(R.id._area2);

        ImageButton del0 = (ImageButton) findViewById(R.id._del0);
        ImageButton del1 = (ImageButton) findViewById(R.id._del1);
        ImageButton del2 = (ImageButton) findViewById(R.id._del2);

        // This count of 0 is overwritten right away by updateAreasLayout with the real size.
        String tip = String.format(getResources().getString(R.string.option_area_selects), 0);
        _tip.setText(tip);

        /** 初始化 */
        updateAreasLayout();

        // Each button removes by a fixed index. Its row is visible only when the list is big
        // enough for that index (row 0 for sizes 1 to 3, row 2 only for size 3), and removing
        // shifts later entries up before the redraw.
        del0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areas.remove(0);
                updateAreasLayout();
            }
        });
        del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areas.remove(1);
                updateAreasLayout();
            }
        });
        del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areas.remove(2);
                updateAreasLayout();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        OptionListViewAdapter adapter = new OptionListViewAdapter(getLayoutInflater(), initDataList());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Area1Activity.this, Area2Activity.class);
                // The place name is read from the tapped row's label text, not from the adapter's
                // data.
                String _name = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();

                intent.putExtra(JXConstant.PARAM, optionTitle);
                intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                intent.putExtra(JXConstant.PARAM1, _name);

                intent.putExtra("other1", other1);
                intent.putExtra("other2", other2);

                intent.putParcelableArrayListExtra("areas", (ArrayList) areas);
                // Request code 111 is the one onActivityResult checks.
                startActivityForResult(intent, 111);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            // Returned data replaces the list even when the result is not OK, so edits made in the
            // second screen are kept here.
            if (data != null) areas = data.getParcelableArrayListExtra("areas");
            // On RESULT_OK this screen also saves and finishes, passing the list straight to its
            // own caller.
            if (resultCode == RESULT_OK) {
                doSave();
            } else {
                updateAreasLayout();
            }
        }
    }

    private List<Option> initDataList() {
        List<Option> list = new ArrayList<>();
        String[] strs = getResources().getStringArray(R.array.array_suozaidi);
        for (String s : strs) {
            /** 添加不容许添加 other1, other2 */
            if (s.equals(other1) || s.equals(other2)) {
                continue;
            }
            Option bean = new Option();
            bean.setName(s);
            list.add(bean);
        }
        return list;
    }

    private void cancel() {
        String newDataHash = getDataHash(areas);
        if (!oldDataHash.equals(newDataHash)) {
            // The screen closes only if the user confirms; otherwise it stays open with the edits
            // intact.
            JDialog.confirm(this).msg("你还没有保存，确定退出吗？").onPositive(() -> this.finish()).show();
        } else {
            this.finish();
        }
    }

    private void doSave() {
        Intent intent = new Intent();
        // Returned under the same "areas" key the screen reads on entry, so callers and
        // Area2Activity share one key.
        intent.putParcelableArrayListExtra("areas", (ArrayList) areas);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateAreasLayout() {
        int size = areas.size();
        String size_tip = String.format(getResources().getString(R.string.option_area_selects), size);
        _tip.setText(size_tip);

        // Every row is hidden first, so a shorter list leaves no stale rows; a size of 0 or more
        // than 3 leaves all rows hidden.
        area0_view.setVisibility(View.GONE);
        area1_view.setVisibility(View.GONE);
        area2_view.setVisibility(View.GONE);

        if (size == 1) {
            area0_view.setVisibility(View.VISIBLE);
            _area0.setText(areas.get(0).toString());
        } else if (size == 2) {
            area0_view.setVisibility(View.VISIBLE);
            area1_view.setVisibility(View.VISIBLE);

            _area0.setText(areas.get(0).toString());
            _area1.setText(areas.get(1).toString());
        } else if (size == 3) {
            area0_view.setVisibility(View.VISIBLE);
            area1_view.setVisibility(View.VISIBLE);
            area2_view.setVisibility(View.VISIBLE);

            _area0.setText(areas.get(0).toString());
            _area1.setText(areas.get(1).toString());
            _area2.setText(areas.get(2).toString());
        }
    }

    /**
     * Builds the change-detection key from the size and then each area1 and area2 in order. For
     * example [("A","B")] gives "1AB", and null parts print as "null". A null or empty list gives
     * "".
     */
    private String getDataHash(List<AreaModel> areas) {
        if (areas == null || areas.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(areas.size());
        for (AreaModel model : areas) {
            String m1 = model.getArea1();
            String m2 = model.getArea2();
            sb.append(m1).append(m2);
        }
        return sb.toString();
    }
}
