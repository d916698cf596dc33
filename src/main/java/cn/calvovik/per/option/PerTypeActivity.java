/*
 * Loads person types from the /dict/listPerType endpoint through JHttp and shows them as a
 * tappable list. A response with code 1000 supplies a data array of id/name objects that becomes
 * the list. Any other code shows the response's msg in an alert, and a network failure offers a
 * retry that reruns the request. Tapping a row returns its id and name only when the caller passed
 * "JobEditView" as the back activity.
 */
package cn.calvovik.per.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.v1.app.util.JHttp;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PerTypeActivity extends BaseActivity {
    private String optionTitle;
    /**
     * Read once in onCreate; the row click handler switches on it.
     */
    private String backActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        setContentView(R.layout.activity_option_list);
        // 设置状态栏
        JStatusBar.setStatusBar(this);

        optionTitle = getIntent().getStringExtra(JXConstant.PARAM);
        backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
        // 标题
        ((TextView) findViewById(R.id.option_title)).setText(optionTitle);
        // 数据的获取
        dataTask();
    }

    /**
     * 后退
     *
     * @param view 点击按钮
     */
    public void goBack(View view) {
        // Finishes without a result, so the caller gets RESULT_CANCELED.
        finish();
    }

    /**
     * 获取人员类型列表
     */
    private void dataTask() {
        JHttp.builder("/dict/listPerType").get(new JHttp.Callback() {
            @Override
            public void onSuccess(String response) {
                // Parses the whole body. Code 1000 means success; other codes carry a msg that is
                // shown to the user.
                JSONObject jObject = JSON.parseObject(response);
                // 请求成功
                if (jObject.getIntValue("code") == 1000) {
                    JSONArray jArray = jObject.getJSONArray("data");
                    List<Option> dataList = new ArrayList<>();
                    for (int i = 0; i < jArray.size(); i++) {
                        JSONObject item = jArray.getJSONObject(i);
                        Option option = new Option();
                        // getIntValue yields 0 for a missing id, and getString yields null for a
                        // missing name.
                        option.setId(item.getIntValue("id"));
                        option.setName(item.getString("name"));
                        dataList.add(option);
                    }
                    // Posted once, after the loop, so the adapter is bound to the full list on the UI
                    // thread.
                    runOnUiThread(() -> {
                        ListView listView = findViewById(R.id.listView);
                        listView.setAdapter(new OptionListViewAdapter(getLayoutInflater(), dataList));
                        // The adapter and the click listener are set together, so rows can be
                        // tapped only once the list is bound.
                        listView.setOnItemClickListener((parent, view, position, id) -> {
                            Intent intent;
                            // Only "JobEditView" has a case. It returns the row's parsed int id
                            // under PARAM1 and its name under PARAM2 with RESULT_OK, then
                            // finishes. For any other string the tap has no effect.
                            switch (backActivity) {
                                case "JobEditView":
                                    intent = new Intent();
                                    // 将所选的id与名称作为参数传递到intent中
                                    intent.putExtra(JXConstant.PARAM1, Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString()));
                                    intent.putExtra(JXConstant.PARAM2, ((TextView) view.findViewById(R.id.option_list_name)).getText());
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    break;
                            }
                        });
                    });
                } else {
                    runOnUiThread(() -> JDialog.alert(PerTypeActivity.this).msg(jObject.getString("msg")).show());
                }
            }

            @Override
            public void onFail() {
                // The positive button calls dataTask again, so each failure offers another retry.
                runOnUiThread(() -> JDialog.confirm(PerTypeActivity.this)
                        .msg("网络连接失败，请重试")
                        .onPositive(() -> dataTask())
                        .show());
            }
        });
    }
}
