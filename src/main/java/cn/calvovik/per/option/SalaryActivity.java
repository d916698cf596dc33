/*
 * Lets the user pick a salary range from paired id and name resource arrays, and hands the choice
 * on in one of two ways chosen by the caller's INTENT_BACK tag. For JobEditView, the choice goes
 * back as this screen's result and the screen closes. For RegInfoView, a new RegInfoView is
 * started with the choice and the title while this screen stays on the stack. Any other tag makes
 * taps do nothing.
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
import java.util.List;

public class SalaryActivity extends BaseActivity {

    private String optionTitle;
    private String backActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option_list);
        JStatusBar.setStatusBar(this);

        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        TextView titleView = findViewById(R.id.option_title);
        titleView.setText(optionTitle);

        ListView listView = findViewById(R.id.listView);
        OptionListViewAdapter optionListViewAdapter = new OptionListViewAdapter(getLayoutInflater(), initDataList());
        listView.setAdapter(optionListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (backActivity) {
                    case "JobEditView": {
                        Intent intent = new Intent();
                        String resultName = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                        // The 面议 entry is sent as "0" in PARAM1, while PARAM2 still carries the
                        // shown text. Tapping 面议 gives PARAM1 "0" and PARAM2 面议; tapping any other
                        // row puts the same text in both.
                        if (resultName.equals("面议")) {
                            resultName = "0";
                        }
                        intent.putExtra(JXConstant.PARAM1, resultName);
                        intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                        SalaryActivity.this.setResult(RESULT_OK, intent);
                        SalaryActivity.this.finish();
                    }
                    break;
                    case "RegInfoView": {
                        Intent intent = new Intent(SalaryActivity.this, RegInfoView.class);
                        String resultName = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                        if (resultName.equals("面议")) {
                            resultName = "0";
                        }
                        intent.putExtra(JXConstant.PARAM1, resultName);
                        intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                        intent.putExtra(JXConstant.PARAM, optionTitle);
                        // Unlike the JobEditView branch, no result is set and finish is not
                        // called, so going back from RegInfoView returns to this list.
                        SalaryActivity.this.startActivity(intent);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Walks the id array and takes the name at the same index. The name array must hold at least
     * as many entries as the id array, or the loop throws ArrayIndexOutOfBoundsException; extra
     * names are ignored.
     */
    private List<Option> initDataList() {
        List<Option> datas = new ArrayList<>();
        int[] ids = getResources().getIntArray(R.array.array_salary_id);
        String[] names = getResources().getStringArray(R.array.array_salary_name);
        for (int i = 0; i < ids.length; i++) {
            Option option = new Option();
            option.setId(ids[i]);
            option.setName(names[i]);
            datas.add(option);
        }
        return datas;
    }

    public void goBack(View view) {
        finish();
    }

}
