/*
 * Shows options from the parallel array_edus_id and array_edus_name resources, and delivers the
 * tapped option's numeric id and name to another screen. onCreate reads the title and the
 * return-target key, builds the list once through OptionListViewAdapter, and installs a click
 * listener. For RegEduView the listener starts that screen with id, name and title; for
 * EduEditView it returns id and name as an activity result and finishes.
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

/**
 * 学历选择Activity
 */
public class EdusActivity extends BaseActivity{
    /**
     * Read from JXConstant.PARAM and shown as the caption. In the RegEduView case it is forwarded
     * unchanged.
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
                    case "RegEduView":
                        intent = new Intent(EdusActivity.this, RegEduView.class);
                        // The id is recovered by parsing the row's option_list_id text, so that
                        // view must hold a decimal integer or parseInt throws
                        // NumberFormatException. The name is sent as the view's CharSequence, not
                        // converted to a String. finish is not called, so this picker stays on the
                        // back stack.
                        intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                        intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                        intent.putExtra(JXConstant.PARAM, optionTitle);
                        startActivity(intent);
                        break;
                    // The result path sends the same id and name under PARAM1 and PARAM2 with
                    // RESULT_OK, then finishes.
                    case "EduEditView":
                        intent = new Intent();
                        intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                        intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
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
        // Closes the picker without calling setResult, so a caller waiting for a result gets
        // RESULT_CANCELED.
        finish();
    }
    /**
     * 初始化下拉列表数据
     * @return 下拉列表数据列表
     */
    private List<Option> initDataList() {
        List<Option> data = new ArrayList<>();
        // The two arrays are parallel: index i pairs edusId[i] with edusName[i]. The loop runs
        // over the id array, so edusName needs at least as many entries or an
        // ArrayIndexOutOfBoundsException is thrown, and any extra names are ignored.
        int[] edusId = getResources().getIntArray(R.array.array_edus_id);
        String[] edusName = getResources().getStringArray(R.array.array_edus_name);
        for (int i = 0; i < edusId.length; i++) {
            Option option = new Option();
            option.setId(edusId[i]);
            option.setName(edusName[i]);
            data.add(option);
        }
        return data;
    }
}
