/*
 * Shows the first level of a two-step location picker, with names from a string-array resource. It
 * passes the tapped name to Suozaidi2Activity together with the title, the caller tag and the
 * other1 and other2 extras. Those two extras hold earlier selections, and entries equal to either
 * are left out of this list.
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

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Suozaidi1Activity extends BaseActivity {

    private String optionTitle;
    private String backActivity;
    /**
     * Earlier selections from the "other1" and "other2" extras; either may be null, and both are
     * forwarded unchanged to the second level.
     */
    private String other1;
    private String other2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option_list);
        JStatusBar.setStatusBar(this);

        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        other1 = getIntent().getStringExtra("other1");
        other2 = getIntent().getStringExtra("other2");
        TextView titleView = findViewById(R.id.option_title);
        titleView.setText(optionTitle);

        ListView listView = findViewById(R.id.listView);
        OptionListViewAdapter optionListViewAdapter = new OptionListViewAdapter(getLayoutInflater(), initDataList());
        listView.setAdapter(optionListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Suozaidi1Activity.this, Suozaidi2Activity.class);
                // The tapped row's shown text becomes PARAM1, which the second level uses as its
                // category key.
                String cityName = ((TextView) view.findViewById(R.id.option_list_name)).getText().toString();
                intent.putExtra(JXConstant.PARAM, optionTitle);
                intent.putExtra(JXConstant.INTENT_BACK, backActivity);
                intent.putExtra(JXConstant.PARAM1, cityName);
                intent.putExtra("other1", other1);
                intent.putExtra("other2", other2);
                // Started without a result, so this screen stays open under the second level and
                // hears nothing back from it.
                startActivity(intent);
            }
        });
    }

    private List<Option> initDataList() {
        List<Option> datas = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.array_suozaidi);
        for (int i = 0; i < names.length; i++) {
            // Uses exact equality, so a null other1 or other2 never matches. With other1 equal to
            // the array's second entry, every entry except that one is shown.
            if (names[i].equals(other1)||names[i].equals(other2))
                continue;
            Option option = new Option();
            option.setName(names[i]);
            datas.add(option);
        }
        return datas;
    }

    public void goBack(View view) {
        finish();
    }

}
