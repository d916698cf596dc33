/*
 * Second level of the location picker. It receives a category name as PARAM1 and lists the entries
 * of the string-array resource tied to that category, hiding those already named in the other1 and
 * other2 extras. onCreate reads all extras before building the list, because initDataList reads
 * the other1 and other2 fields directly and takes only the category as an argument. The title from
 * PARAM is shown in the header.
 */
package cn.calvovik.per.option;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Suozaidi2Activity extends BaseActivity {

    private String optionTitle;
    private String backActivity;
    /**
     * Category key from PARAM1, set by the first level from the tapped row's text. It must equal
     * one of the case labels exactly, or the list stays empty.
     */
    private String category;
    /**
     * Earlier selections, compared by substring below; a null value means that field filters
     * nothing.
     */
    private String other1;
    private String other2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option_list);
        JStatusBar.setStatusBar(this);

        // Header title from the caller, shown as is with no fallback when it is absent.
        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        category = getIntent().getStringExtra(JXConstant.PARAM1);
        other1 = getIntent().getStringExtra("other1");
        other2 = getIntent().getStringExtra("other2");
        TextView titleView = findViewById(R.id.option_title);
        titleView.setText(optionTitle);

        ListView listView = findViewById(R.id.listView);
        // other1 and other2 must already be set at this point, since initDataList reads those
        // fields rather than taking them as arguments.
        OptionListViewAdapter optionListViewAdapter = new OptionListViewAdapter(getLayoutInflater(), initDataList(category));
        listView.setAdapter(optionListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    // Skips the first entry when the city itself is already among the other selections
    private List<Option> initDataList(String category) {
        List<Option> datas = new ArrayList<>();
        // A String switch calls hashCode on its value, so a null category throws
        // NullPointerException here. A category with no matching label goes to default and yields
        // an empty list.
        switch (category) {
            // Every case has the same shape and differs only in which resource array it reads, so
            // any change to the filtering must be made in each case alike.
            case "上海": {
                // Each case loads its own array only when that case is taken; the other arrays are
                // not read.
                String[] names = getResources().getStringArray(R.array.array_suozaidi_shanghai);
                int start = 0;
                // The two checks are independent, and either one setting start to 1 is enough; a
                // match in both still gives 1, not 2.
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                // With a 6-entry array and start 1, the loop visits indexes 1 to 5, so at most 5
                // rows appear; an empty array adds nothing either way.
                for (int i = start; i < names.length; i++) {
                    // This is a substring test, unlike the equality test in the first level: an
                    // entry is hidden if its name appears anywhere inside other1 or other2. If
                    // other1 is "AB" and the array holds "A" and "C", only "C" is added.
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    // Only the name is set on each Option; this level assigns no id.
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            // Same start and substring filter as above, applied to this case's own array.
            case "无锡": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_wuxi);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            case "常州": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_changzhou);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            case "苏州": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_suzhou);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            case "南通": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_nantong);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            // Same steps again; a category present in the other selections still drops index 0 of
            // this array, whatever that entry is.
            case "嘉兴": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_jiaxing);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            case "湖州": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_huzhou);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            case "绍兴": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_shaoxing);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            case "宁波": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_ningbo);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            case "杭州": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_hangzhou);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            // Like the others, this label must equal category exactly; partial matching applies
            // only to entry names, never to the category itself.
            case "吴江区": {
                String[] names = getResources().getStringArray(R.array.array_suozaidi_wujiangqu);
                int start = 0;
                if (other1 != null && other1.contains(category)) start = 1;
                if (other2 != null && other2.contains(category)) start = 1;
                for (int i = start; i < names.length; i++) {
                    if (other1 != null && other1.contains(names[i])) continue;
                    if (other2 != null && other2.contains(names[i])) continue;
                    Option option = new Option();
                    option.setName(names[i]);
                    datas.add(option);
                }
            }
            break;
            // Unknown categories return the empty list created above, so the screen shows no rows
            // instead of failing.
            default:
                break;
        }
        return datas;
    }

    /**
     * Closes only this level; the first level started this one without finishing itself, so the
     * user returns to it.
     */
    public void goBack(View view) {
        finish();
    }
}
