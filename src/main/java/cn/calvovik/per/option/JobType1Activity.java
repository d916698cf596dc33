/*
 * First step of a two-step job-type picker: lists the top-level categories from a string array,
 * leaving out any that equal either of the two strings passed as "other1" and "other2". A tap
 * opens JobType2Activity with the tapped category's name, and forwards the title, back marker and
 * both exclusion strings under the same keys so the second step can filter its own entries. The
 * back button just finishes.
 */
package cn.calvovik.per.option;

import android.app.ListActivity;
import android.content.Intent;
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

public class JobType1Activity extends ListActivity {

    /**
     * 调用此Activity的activity
     */
    private String backActivity;
    /**
     * These three fields hold intent extras read in onCreate; the click listener only forwards
     * them and never changes them.
     */
    private String optionTitle;
    private String other1;
    private String other2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option_list);
        StatusBarUtils.setStatusBar(this);
        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);

        other1 = getIntent().getStringExtra("other1");
        other2 = getIntent().getStringExtra("other2");
        ((TextView) findViewById(R.id.option_title)).setText(optionTitle);
        ListView listView = getListView();
        OptionListViewAdapter dataAdapter = new OptionListViewAdapter(getLayoutInflater(), initDataList());
        setListAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 一级
                Intent intent = new Intent(JobType1Activity.this, JobType2Activity.class);
                // The category is the row's displayed text, which JobType2Activity matches exactly
                // against its fixed labels to choose a sub-array.
                String category = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                intent.putExtra(JXConstant.PARAM, optionTitle);
                intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                intent.putExtra(JXConstant.PARAM1, category);
                intent.putExtra("other1", other1);
                intent.putExtra("other2", other2);
                startActivity(intent);
            }
        });
    }

    private List<Option> initDataList() {
        List<Option> dataList = new ArrayList<Option>();
        String[] list = getResources().getStringArray(R.array.array_jobtype);
        for (int i = 0; i < list.length; i++) {
            // Exact comparison here, unlike the substring checks of the second step; when an extra
            // is absent it is null, equals returns false and nothing is skipped.
            if(list[i].equals(other1) || list[i].equals(other2)){
                continue;
            }
            Option Option = new Option();
            Option.setName(list[i]);
            dataList.add(Option);
        }
        return dataList;
    }


    /**
     * 返回按钮
     *
     * @param view
     */
    public void goBack(View view) {
        finish();
    }
}
