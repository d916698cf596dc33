/*
 * Lets the user pick up to three sub-areas inside one parent area passed in by the caller, then
 * returns the picks. initView reads the title, the parent area, two exclusion strings and the
 * current AreaModel list from the launching Intent. It builds the option list through initDataList
 * and wires the delete, save and back controls. The areas list is the shared state: list clicks
 * append to it and delete buttons remove from it. Every change is followed by updateAreasLayout,
 * so the three fixed rows and the count tip match the list. Both save and back hand the list back
 * through the result Intent before finishing.
 */
package cn.calvovik.per.option;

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
import cn.calvovik.per.model.AreaModel;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点（最多3个）
 */
public class Area2Activity extends BaseActivity {
    /**
     * Three fixed display rows mirror the first three entries of areas; the views are looked up
     * once in initView and reused by every updateAreasLayout call.
     */
    private TextView _tip, _area0, _area1, _area2;
    private View area0_view, area1_view, area2_view;
    /**
     * Parent area name from the Intent; it selects which resource array initDataList loads and
     * becomes area1 of every AreaModel created by a list click.
     */
    private String category;

    /**
     * Optional strings from the caller; initDataList leaves out any option whose name is a
     * substring of either one.
     */
    private String other1, other2;

    /**
     * Working selection, kept at three entries or fewer by the list click handler; it is returned
     * unchanged in structure by both goBack() and doSave().
     */
    private List<AreaModel> areas;

    /**
     * The no-title feature is requested before setContentView because Android requires window
     * features to be set before content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.view_option_area);
        JStatusBar.setStatusBar(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(JXConstant.PARAM);
        category = intent.getStringExtra(JXConstant.PARAM1);
        other1 = intent.getStringExtra("other1");
        other2 = intent.getStringExtra("other2");
        // Callers must supply this extra, even as an empty list, because initView calls
        // areas.size() on it directly a few lines below.
        areas = intent.getParcelableArrayListExtra("areas");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        Button nav_right = findViewById(R.id.nav_right);
        nav_right.setText("保存");
        nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
        TextView nav_title = findViewById(R.id.nav_title);
        nav_title.setText(title);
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
        // The format string receives the current count, for example 2 when two areas arrive from
        // the caller; updateAreasLayout rewrites the same text after every change.
        String tip = String.format(getResources().getString(R.string.option_area_selects),areas.size());
        _tip.setText(tip);
        updateAreasLayout();
        // Each delete button removes a fixed index. Removing index 0 from [A, B, C] leaves [B, C],
        // and the refresh then moves B into the first row and hides the third row.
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
        ListView listView = findViewById(R.id.listView);
        // The adapter content is built once from category and is not rebuilt when areas changes,
        // so chosen items stay in the list and repeats are caught by the duplicate check below.
        OptionListViewAdapter ad = new OptionListViewAdapter(getLayoutInflater(), initDataList(category));
        listView.setAdapter(ad);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's displayed name, not the adapter position, becomes area2 of the
                // new model.
                String area2 = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                boolean equals = false;
                AreaModel areaModel = new AreaModel();
                areaModel.setArea1(category);
                areaModel.setArea2(area2);
                // Duplicates are found by comparing toString() output, so two models count as
                // equal exactly when AreaModel renders them the same; the loop keeps scanning
                // after a match, which does not change the result.
                for (AreaModel am : areas) {
                    if (areaModel.toString().equals(am.toString())) {
                        equals = true;
                    }
                }
                // Adding stops at three entries, matching the three display rows; a fourth pick or
                // a repeat is ignored with no message.
                if (!equals && areas.size() < 3) {
                    areas.add(areaModel);
                    updateAreasLayout();
                }
            }
        });
    }

    /**
     * Back still returns the possibly edited list, but with RESULT_CANCELED, so the caller chooses
     * by result code whether to use it.
     */
    private void goBack() {
        Intent intent = new Intent();
        // The cast holds because getParcelableArrayListExtra supplies an ArrayList.
        intent.putParcelableArrayListExtra("areas", (ArrayList<? extends Parcelable>) areas);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Save returns the same list with RESULT_OK; it differs from goBack() only in the result code.
     */
    private void doSave() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("areas", (ArrayList<? extends Parcelable>) areas);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 刷新areas布局
     */
    private void updateAreasLayout() {
        // All rows are hidden first, then the first len rows are shown and filled in list order.
        // With len 2, rows 0 and 1 show entries 0 and 1 and row 2 stays hidden; with len 0, or any
        // size above 3, every row stays hidden.
        int len = areas.size();
        String tip = String.format(getResources().getString(R.string.option_area_selects), len);
        _tip.setText(tip);
        area0_view.setVisibility(View.GONE);
        area1_view.setVisibility(View.GONE);
        area2_view.setVisibility(View.GONE);
        if (len == 1) {
            area0_view.setVisibility(View.VISIBLE);
            _area0.setText(areas.get(0).toString());
        } else if (len == 2) {
            area0_view.setVisibility(View.VISIBLE);
            area1_view.setVisibility(View.VISIBLE);
            _area0.setText(areas.get(0).toString());
            _area1.setText(areas.get(1).toString());
        } else if (len == 3) {
            area0_view.setVisibility(View.VISIBLE);
            area1_view.setVisibility(View.VISIBLE);
            area2_view.setVisibility(View.VISIBLE);
            _area0.setText(areas.get(0).toString());
            _area1.setText(areas.get(1).toString());
            _area2.setText(areas.get(2).toString());
        }
    }

    /**
     * Builds the options for one parent area by loading its string array and filtering it; every
     * case repeats the same steps with a different array.
     */
    private List<Option> initDataList(String category) {
        List<Option> dataList = new ArrayList<Option>();
        // A switch on a String compares with equals, so category must match a case label exactly;
        // a null category throws NullPointerException here.
        switch (category) {
            case "无锡":
                String[] array_suozaidi_wuxi = getResources().getStringArray(R.array.array_suozaidi_wuxi);
                boolean isSelectFlag = false;
                // If either exclusion string contains the parent area name itself, the loop starts
                // at index 1 and the first array entry is dropped; otherwise every entry is a
                // candidate.
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                int start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_wuxi.length; i++) {
                    Option option = new Option();
                    // Entries that occur as substrings of other1 or other2 are skipped. For
                    // example, if other2 contains the text of entry 3, entry 3 is not offered, and
                    // the Option created just above is discarded.
                    if (other1 != null && other1.contains(array_suozaidi_wuxi[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_wuxi[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_wuxi[i]);
                    dataList.add(option);
                }
                break;
            // Same filtering as the first case, applied to this area's array. isSelectFlag and
            // start reuse the declarations from the first case, which Java allows within one
            // switch block because each case assigns them before use.
            case "苏州":
                String[] array_suozaidi_suzhou = getResources().getStringArray(R.array.array_suozaidi_suzhou);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_suzhou.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_suzhou[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_suzhou[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_suzhou[i]);
                    dataList.add(option);
                }
                break;
            case "吴江区":
                String[] array_suozaidi_wujiangqu = getResources().getStringArray(R.array.array_suozaidi_wujiangqu);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_wujiangqu.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_wujiangqu[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_wujiangqu[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_wujiangqu[i]);
                    dataList.add(option);
                }
                break;
            case "南通":
                String[] array_suozaidi_nantong = getResources().getStringArray(R.array.array_suozaidi_nantong);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_nantong.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_nantong[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_nantong[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_nantong[i]);
                    dataList.add(option);
                }
                break;
            case "常州":
                String[] array_suozaidi_changzhou = getResources().getStringArray(R.array.array_suozaidi_changzhou);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_changzhou.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_changzhou[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_changzhou[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_changzhou[i]);
                    dataList.add(option);
                }
                break;
            case "宁波":
                String[] array_suozaidi_ningbo = getResources().getStringArray(R.array.array_suozaidi_ningbo);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_ningbo.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_ningbo[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_ningbo[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_ningbo[i]);
                    dataList.add(option);
                }
                break;
            case "上海":
                String[] array_suozaidi_shanghai = getResources().getStringArray(R.array.array_suozaidi_shanghai);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_shanghai.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_shanghai[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_shanghai[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_shanghai[i]);
                    dataList.add(option);
                }
                break;
            case "杭州":
                String[] array_suozaidi_hangzhou = getResources().getStringArray(R.array.array_suozaidi_hangzhou);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_hangzhou.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_hangzhou[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_hangzhou[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_hangzhou[i]);
                    dataList.add(option);
                }
                break;
            case "湖州":
                String[] array_suozaidi_huzhou = getResources().getStringArray(R.array.array_suozaidi_huzhou);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_huzhou.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_huzhou[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_huzhou[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_huzhou[i]);
                    dataList.add(option);
                }
                break;
            case "嘉兴":
                String[] array_suozaidi_jiaxing = getResources().getStringArray(R.array.array_suozaidi_jiaxing);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_jiaxing.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_jiaxing[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_jiaxing[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_jiaxing[i]);
                    dataList.add(option);
                }
                break;
            case "绍兴":
                String[] array_suozaidi_shaoxing = getResources().getStringArray(R.array.array_suozaidi_shaoxing);
                isSelectFlag = false;
                if (other1 != null && other1.contains(category)) {
                    isSelectFlag = true;
                }
                if (other2 != null && other2.contains(category)) {
                    isSelectFlag = true;
                }
                start = isSelectFlag ? 1 : 0;
                for (int i = start; i < array_suozaidi_shaoxing.length; i++) {
                    Option option = new Option();
                    if (other1 != null && other1.contains(array_suozaidi_shaoxing[i])) {
                        continue;
                    }
                    if (other2 != null && other2.contains(array_suozaidi_shaoxing[i])) {
                        continue;
                    }
                    option.setName(array_suozaidi_shaoxing[i]);
                    dataList.add(option);
                }
                break;
            // Any other category gives an empty list, so the ListView offers nothing to pick.
            default:
                break;
        }
        return dataList;
    }

    /**
     * Overload taking a View, usable as a layout onClick handler; unlike goBack() it finishes
     * without setting a result, so the caller receives RESULT_CANCELED with no data.
     */
    public void goBack(View view) {
        finish();
    }

}
