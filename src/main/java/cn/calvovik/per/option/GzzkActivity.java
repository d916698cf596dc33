/*
 * Shows options from the parallel array_gzzk_id and array_gzzk_name resources, and returns the
 * tapped option's id and name to the opener as an activity result. onCreate reads the title and
 * the return-target key, fills the shared list layout once, and installs a click listener. The
 * listener acts only on the JobEditView key and ignores taps for any other key.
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

/**
 * 选项选择Activity，选中的ID和名称返回给调用页面
 */
public class GzzkActivity extends BaseActivity {
    /**
     * Read from JXConstant.PARAM and used only as the caption here.
     */
    private String optionTitle;         // 父页面Title
    /**
     * Must be non-null when a row is tapped, because the listener switches on it.
     */
    private String backActivity;        // 返回页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_option_list);
        // 设置沉侵式状态栏
        JStatusBar.setStatusBar(this);
        // 初始化传递参数
        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        // 设置父页面Title
        ((TextView) findViewById(R.id.option_title)).setText(optionTitle);
        // 初始化数据
        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(new OptionListViewAdapter(getLayoutInflater(), initDataList()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // 根据不同的返回页面进行处理
                switch (backActivity) {
                    // The id is parsed from the row's option_list_id text and sent as an int under
                    // PARAM1, so that text must be a decimal integer. The name is sent as a
                    // CharSequence under PARAM2, and finish hands both back with RESULT_OK.
                    case "JobEditView":
                        intent = new Intent();
                        intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                        intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    // With any other key the tap has no effect.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * onClick 返回
     * @param view 返回按钮
     */
    public void goBack(View view) {
        // Leaves without a result, so the opener sees RESULT_CANCELED.
        finish();
    }
    /**
     * 初始化下拉列表数据
     * @return 下拉列表数据列表
     */
    private List<Option> initDataList() {
        List<Option> data = new ArrayList<>();
        // The arrays are parallel by index, and the loop length comes from gzzkId. gzzkName must
        // have at least that many entries, and any extra names are never shown.
        int[] gzzkId = getResources().getIntArray(R.array.array_gzzk_id);
        String[] gzzkName = getResources().getStringArray(R.array.array_gzzk_name);
        for (int i = 0; i < gzzkId.length; i++) {
            Option option = new Option();
            option.setId(gzzkId[i]);
            option.setName(gzzkName[i]);
            data.add(option);
        }
        return data;
    }
}
