/*
 * Second step of the area selection: lists the sub-areas of the category passed as PARAM1, and
 * tapping one appends a category/sub-area AreaModel to the shared list of at most three, skipping
 * duplicates. The list arrives in the "areas" extra from AreaWill1Activity. The save button sends
 * it back with RESULT_OK, which makes the first screen finish too, and the left nav button sends
 * it back with RESULT_CANCELED. Sub-area options come from a per-category string array, filtered
 * by the other1 and other2 strings.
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
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.model.AreaModel;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaWill2Activity extends BaseActivity {

    private TextView _tip, _area0, _area1, _area2;
    private View area0_view, area1_view, area2_view;

    private List<AreaModel> areas;
    /**
     * The top-level name chosen on the first screen; it selects the string array and is stored as
     * area1 of each new AreaModel.
     */
    private String category;
    private String other1;
    private String other2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_option_area);

        JStatusBar.setStatusBar(this);

        initView();
    }

    private void initView() {
        String optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        category = getIntent().getStringExtra(JXConstant.PARAM1);
        other1 = getIntent().getStringExtra("other1");
        other2 = getIntent().getStringExtra("other2");
        // AreaWill1Activity always sends a non-null list here, since it replaces a missing extra
        // with an empty one before starting this screen.
        areas = getIntent().getParcelableArrayListExtra("areas");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the left nav button to goBack(), which keeps the edits and reports
                // RESULT_CANCELED.
                goBack();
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

        // Sets an initial count; updateAreasLayout on the next line writes the same count again
        // and fills the rows.
        String tip = String.format(getResources().getString(R.string.option_area_selects), areas.size());
        _tip.setText(tip);
        this.updateAreasLayout();

        // Removes by fixed position as on the first screen; deletions made here reach the first
        // screen through the list returned by goBack() or doSave().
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
        listView.setAdapter(new OptionListViewAdapter(getLayoutInflater(), initDataList(category)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sub-area name comes from the tapped row's label, not from the array index,
                // because the filtered list no longer lines up with the string array.
                String area2 = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                AreaModel areaModel = new AreaModel();
                areaModel.setArea1(category);
                areaModel.setArea2(area2);

                //判断数据是否有重复
                boolean existed = false;
                // Items count as equal when their toString text matches; the loop scans the whole
                // list without breaking, which gives the same result.
                for (AreaModel item: areas) {
                    if (areaModel.toString().equals(item.toString())) {
                        existed = true;
                    }
                }

                // A duplicate, or a fourth choice once three are held, is ignored with no message,
                // so the list never grows past the three rows the layout can show.
                if (!existed && areas.size() < 3) {
                    areas.add(areaModel);
                    updateAreasLayout();
                }
            }
        });
    }

    /**
     * The list goes back even on this path, and AreaWill1Activity stores it and redraws instead of
     * finishing.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("areas", (ArrayList) areas);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * RESULT_OK makes AreaWill1Activity's onActivityResult call its own doSave, so one tap here
     * saves through both screens.
     */
    private void doSave() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("areas", (ArrayList) areas);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same rule as on the first screen: all rows are hidden, then the first selectSize are shown,
     * and sizes of 0 or above 3 show none.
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
     * Chooses the string array for the category, and a category with no case returns an empty
     * list. Each case drops index 0 when the category name appears inside other1 or other2. It
     * also drops any item whose text appears inside either string, so if other1 is "AB" and the
     * category is "A", index 0 and an item "B" are both skipped.
     */
    private List<Option> initDataList(String category) {
        List<Option> dataList = new ArrayList<>();

        // category must be non-null, since a switch on a null String throws NullPointerException.
        switch (category) {
            case "上海": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_shanghai);
                int start = 0;
                // Either check alone sets start to 1, and both together still skip just one
                // leading entry.
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    // contains is a substring test on the other strings, so an item is dropped
                    // whenever its full text appears anywhere in other1 or other2, not only on an
                    // exact match.
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            // Same steps as the first case, using this category's array.
            case "南通": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_nantong);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            // Same skip rules: index 0 is skipped when the category name appears in other1 or
            // other2, and then any item contained in either string is skipped.
            case "嘉兴": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_jiaxing);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            case "宁波": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_ningbo);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            // Same filtering as the cases above, using this category's array.
            case "常州": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_changzhou);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            case "杭州": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_hangzhou);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            // Same filtering as the cases above, using this category's array.
            case "无锡": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_wuxi);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            case "湖州": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_huzhou);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            case "绍兴": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_shaoxing);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            // Same filtering as the cases above, using this category's array.
            case "苏州": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_suzhou);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
            // Same filtering, but here the category name itself ends in a district suffix, so the
            // contains check on other1 or other2 needs that full text.
            case "吴江区": {
                String[] values = this.getResources().getStringArray(R.array.array_suozaidi_wujiangqu);
                int start = 0;
                if (other1 != null && other1.contains(category)) {
                    //首项已选择
                    start = 1;
                }
                if (other2 != null && other2.contains(category)) {
                    start = 1;
                }

                for (int i = start; i < values.length; i++) {
                    String item = values[i];
                    if (other1 != null && other1.contains(item)) {
                        continue;
                    }
                    if (other2 != null && other2.contains(item)) {
                        continue;
                    }

                    Option option = new Option();
                    option.setName(item);
                    dataList.add(option);
                }
                break;
            }
        }

        // Empty when no case matched, which leaves the list view with no rows.
        return dataList;
    }

    /**
     * Public overload that finishes without setting a result, unlike goBack(); the first screen
     * then gets RESULT_CANCELED with null data, keeps its old list and only redraws.
     */
    public void goBack(View view) {
        finish();
    }
}
