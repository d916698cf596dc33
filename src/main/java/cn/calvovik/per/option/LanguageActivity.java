/*
 * Shows a fixed list of languages built from two resource arrays and returns the tapped one to the
 * caller with RESULT_OK: its numeric id under PARAM1 and its name under PARAM2. The title comes
 * from the PARAM extra.
 */
package cn.calvovik.per.option;

import android.app.Activity;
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

public class LanguageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        setContentView(R.layout.activity_option_list);
        // 设置状态栏
        JStatusBar.setStatusBar(this);
        // 取得上一个页面传递过来的参数
        String title = getIntent().getStringExtra(JXConstant.PARAM);
        // 标题
        ((TextView) findViewById(R.id.option_title)).setText(title);
        // 初始化数据
        List<Option> dataList = initDataList();
        // 初始化listView
        ListView listView = (ListView) findViewById(R.id.listView);
        // 添加数据及数据的展示样式
        listView.setAdapter(new OptionListViewAdapter(getLayoutInflater(), dataList));
        // 绑定列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 传回所选的id与name
                Intent intent = new Intent();
                // parseInt of the id row's text gives the int id, and text that is not a number
                // throws NumberFormatException. The name is put as the TextView's CharSequence.
                intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 获取语言列表
     *
     * @return 语言id与名称
     */
    private List<Option> initDataList() {
        List<Option> list = new ArrayList<>();
        // The loop length comes from the id array, so the name array needs at least as many
        // entries.
        int[] arrayId = getResources().getIntArray(R.array.array_language_id);
        String[] arrayName = getResources().getStringArray(R.array.array_language_name);
        // 两个数组按下标一一对应
        for (int i = 0; i < arrayId.length; i++) {
            Option option = new Option();
            option.setId(arrayId[i]);
            option.setName(arrayName[i]);
            list.add(option);
        }
        return list;
    }

    /**
     * 后退
     *
     * @param view 点击按钮
     */
    public void goBack(View view) {
        // Closes without setResult, so the caller gets RESULT_CANCELED and no extras.
        finish();
    }
}
