/*
 * Second step of the job-type picker: takes the category name chosen on the first step, picks the
 * string array for that category and lists its entries minus those already covered by the "other1"
 * and "other2" extras. Filtering uses substring checks: an entry is dropped when either extra
 * contains it, and the array's first entry is dropped when either extra contains the category
 * label itself. The title and back marker arrive from the first step, and the back button closes
 * this step only.
 */
package cn.calvovik.per.option;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class JobType2Activity extends ListActivity {

    /**
     * 调用此Activity的activity
     */
    private String backActivity;
    private String optionTitle;

    /**
     * 最开始设置的职位，不需要在第二级显示
     */
    private String other1;
    /**
     * Plays the same role as other1; either one may be null when the extra was not sent.
     */
    private String other2;
    /**
     * Exact category label from PARAM1; it selects which array initDataList reads.
     */
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option_list);
        StatusBarUtils.setStatusBar(this);
        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        // initDataList calls equals on this value, so the launching intent is expected to carry
        // PARAM1.
        category = getIntent().getStringExtra(JXConstant.PARAM1);
        other1 = getIntent().getStringExtra("other1");
        other2 = getIntent().getStringExtra("other2");
        ((TextView) findViewById(R.id.option_title)).setText(optionTitle);
        ListView listView = getListView();
        // The list is built once here, so the filter state in other1 and other2 must already be
        // set, which is why they are read above.
        OptionListViewAdapter dataAdapter = new OptionListViewAdapter(getLayoutInflater(), initDataList(category));
        setListAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Compares category against fourteen fixed labels in turn and, on a match, runs the same
     * filter over that label's array; a category that matches none of them yields an empty list.
     * The branches differ only in the resource array they load.
     */
    private List<Option> initDataList(String category) {
        List<Option> dataList = new ArrayList<Option>();

        if (category.equals("销售类")) {
            String[] list = getResources().getStringArray(R.array.array_jobtype_xiaoshou);
            // k is the start index: it becomes 1, skipping the array's first entry, when either
            // extra contains the category label. For example, with category C, other1 "C" and an
            // array [A, B], A is skipped and only B is checked.
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            // Substring test: with other1 "x-B", other2 null and entries [A, B, C] starting at 0,
            // B is dropped while A and C are kept, so a short entry found inside a longer chosen
            // string is also dropped.
            for (int i = k; i < list.length; i++) {
                // The null checks let either extra be missing; with both null, k stays 0 and every
                // entry is listed.
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("财务类")) {
            // Same start-index rule and substring filtering as above, over array_jobtype_caiwu;
            // the two extras are checked separately, so either one alone is enough to skip an
            // entry.
            String[] list = getResources().getStringArray(R.array.array_jobtype_caiwu);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("管理类")) {
            // Same filter over array_jobtype_guanli; k is only ever raised to 1, so the category
            // rule skips at most the first entry.
            String[] list = getResources().getStringArray(R.array.array_jobtype_guanli);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("研发/设计")) {
            // For this label the category test looks for the whole label text, slash included,
            // inside other1 or other2 before skipping the first entry of array_jobtype_yanfa.
            String[] list = getResources().getStringArray(R.array.array_jobtype_yanfa);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("技术类")) {
            // Same filter over array_jobtype_jishu; entries keep the order they have in the
            // resource array.
            String[] list = getResources().getStringArray(R.array.array_jobtype_jishu);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("品质类")) {
            // Same filter over array_jobtype_pinzhi; an empty resource array gives an empty list,
            // since the loop bound is checked before any access.
            String[] list = getResources().getStringArray(R.array.array_jobtype_pinzhi);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("文职类")) {
            // Same filter over array_jobtype_wenzhi; entries are added as Options carrying only a
            // name, with no id set.
            String[] list = getResources().getStringArray(R.array.array_jobtype_wenzhi);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("工厂生产类")) {
            // Same filter over array_jobtype_gongchang; a duplicate entry in the array is listed
            // twice unless an extra contains it.
            String[] list = getResources().getStringArray(R.array.array_jobtype_gongchang);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("计算机")) {
            // Same filter over array_jobtype_jisuanji; if the array had a single entry and the
            // category rule set k to 1, the loop would not run and the list would be empty.
            String[] list = getResources().getStringArray(R.array.array_jobtype_jisuanji);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("教育/广告")) {
            // Same filter over array_jobtype_jiaoyu; as with the other slash labels, the whole
            // text must appear in an extra for the first entry to be skipped.
            String[] list = getResources().getStringArray(R.array.array_jobtype_jiaoyu);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("餐饮/宾馆/娱乐业")) {
            // Same filter over array_jobtype_canyin; this label must match PARAM1 character for
            // character, since the chain uses equals, not contains.
            String[] list = getResources().getStringArray(R.array.array_jobtype_canyin);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("美容/美发/健身/家政")) {
            // Same filter over array_jobtype_meirong; both extras are tested for every entry
            // before it is added.
            String[] list = getResources().getStringArray(R.array.array_jobtype_meirong);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("商店/零售")) {
            // Same filter over array_jobtype_shangdian.
            String[] list = getResources().getStringArray(R.array.array_jobtype_shangdian);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        } else if (category.equals("其它")) {
            // Last label in the chain, with the same filter over array_jobtype_qita; any category
            // not matched by now falls through to the empty list.
            String[] list = getResources().getStringArray(R.array.array_jobtype_qita);
            int k = 0;
            if (other1 != null && other1.contains(category)) {
                k = 1;
            }
            if (other2 != null && other2.contains(category)) {
                k = 1;
            }
            for (int i = k; i < list.length; i++) {
                if (other1 != null && other1.contains(list[i])) {
                    continue;
                }
                if (other2 != null && other2.contains(list[i])) {
                    continue;
                }
                Option Option = new Option();
                Option.setName(list[i]);
                dataList.add(Option);
            }
        }
        // A new list on each call, handed directly to the adapter.
        return dataList;
    }


    /**
     * 返回按钮
     *
     * @param view
     */
    public void goBack(View view) {
        // Closes only this step; JobType1Activity did not finish when it started this one, so it
        // is what the user returns to.
        finish();
    }
}
