/*
 * Shows a tappable list of options built from the string array resource array_zyclass, with the
 * header text taken from the launching intent's PARAM extra. onCreate reads that title and the
 * INTENT_BACK extra, wraps each array entry in an Option, and hands the list to
 * OptionListViewAdapter. A tapped row sends its id, its name and the title on to RegEduView, but
 * only when the back extra names that screen. goBack closes the activity.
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
import cn.calvovik.per.view.manage.reg.RegEduView;

import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ZyClassActivity extends BaseActivity {

    private String backActivity;

    private String optionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; requesting one after the
        // content is set makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //设置无标题
        setContentView(R.layout.activity_option_list);
        JStatusBar.setStatusBar(this);

        optionTitle = this.getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = this.getIntent().getStringExtra(JXConstant.INTENT_BACK);
        ((TextView) this.findViewById(R.id.option_title)).setText(optionTitle);

        ListView listView = (ListView) this.findViewById(R.id.listView);
        OptionListViewAdapter adapter = new OptionListViewAdapter(this.getLayoutInflater(), initDataList());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation happens only when the launcher passed "RegEduView" as INTENT_BACK;
                // with any other value a tap does nothing.
                if (backActivity.equals("RegEduView")) {
                    Intent intent = new Intent(ZyClassActivity.this, RegEduView.class);
                    // The id is read back from the row's option_list_id text and parsed, so that
                    // text must be a decimal integer or parseInt throws NumberFormatException.
                    intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                    intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                    intent.putExtra(JXConstant.PARAM, optionTitle);
                    startActivity(intent);
                }
            }
        });
    }

    private List<Option> initDataList() {
        List<Option> dataList = new ArrayList<Option>();
        Option t = null;
        // Entries keep the order of the resource array, and every Option gets id 0, so only the
        // name tells the rows apart.
        String[] array = this.getResources().getStringArray(R.array.array_zyclass);
        for (int i = 0; i < array.length; i++) {
            t = new Option();
            t.setId(0);
            t.setName(array[i]);
            dataList.add(t);
        }
        return dataList;
    }

    public void goBack(View view) {
        finish();
    }
}
