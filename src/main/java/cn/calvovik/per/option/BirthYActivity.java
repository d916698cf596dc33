/*
 * Shows a newest-first list of birth years and passes the picked year on, depending on the
 * INTENT_BACK extra: it either opens RegInfoView with the year or returns it as this activity's
 * result. initDataList builds the years once in onCreate, and the click handler reads the id and
 * name back from the clicked row's views.
 */
package cn.calvovik.per.option;

import android.content.Intent;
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
import cn.calvovik.per.view.manage.reg.RegInfoView;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 出生年份
 */
public class BirthYActivity extends BaseActivity {
    private String optionTitle;  //标题
    private String backActivity;  //返回的Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_option_list);
        JStatusBar.setStatusBar(this);

        Intent intent = getIntent();
        optionTitle = intent.getStringExtra(JXConstant.PARAM);
        backActivity = intent.getStringExtra(JXConstant.INTENT_BACK);

        TextView option_title = findViewById(R.id.option_title);
        option_title.setText(optionTitle);
        ListView listView = findViewById(R.id.listView);
        OptionListViewAdapter ad = new OptionListViewAdapter(getLayoutInflater(), initDataList());
        listView.setAdapter(ad);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only these two caller names are handled; with any other value of backActivity a
                // click does nothing. RegInfoView gets the year in a newly started activity while
                // this one stays open, and BasicEditView gets it as a RESULT_OK result.
                if (backActivity.equals("RegInfoView")) {
                    Intent intent = new Intent(BirthYActivity.this, RegInfoView.class);
                    // The id text is parsed back to an int; it equals the year, because
                    // initDataList gives each option the same number as id and name.
                    intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                    intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                    intent.putExtra(JXConstant.PARAM, optionTitle);  //标题
                    startActivity(intent);
                } else if (backActivity.equals("BasicEditView")) {
                    Intent intent = new Intent();  //要返回的对象
                    intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                    intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Years run from the current year minus 17 down to 1956 inclusive, newest first. If the
     * current year is N, the list holds N - 17 - 1956 + 1 entries.
     */
    private List<Option> initDataList() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int minBirthYear = 1956; //最小出生年份
        int maxBirthYear = nowYear - 17;
        List<Option> dataList = new ArrayList<Option>();
        for (int i = maxBirthYear; i >= minBirthYear; i--) {
            Option option = new Option();
            option.setId(i);
            option.setName(String.valueOf(i));
            dataList.add(option);
        }
        return dataList;
    }

    /**
     * Layout click handler; it finishes without setting a result.
     */
    public void goBack(View view) {
        finish();
    }

}
