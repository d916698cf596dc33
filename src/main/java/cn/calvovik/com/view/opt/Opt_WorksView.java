/*
 * Loads work-experience options from a remote dictionary endpoint and returns the picked one as an
 * activity result. onCreate sets up the title bar, then dataTask shows a loading dialog and issues
 * a GET request. A response whose code is 1000 has its data array turned into a list headed by a
 * fixed 不限 entry with id 0, which is bound to the ListView on the UI thread. Any other code shows
 * the server's msg, and a network failure shows a fixed message. Every path hides the loading
 * dialog.
 */
package cn.calvovik.com.view.opt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.global.model.Opt_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Opt_WorksView extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_view_opt1);

        // initView only sets up the title bar; dataTask finds the list itself, so the order
        // matters only in that both need the content view.
        initView();

        dataTask();
    }

    private void initView() {
        View nav_view = findViewById(R.id.nav_view);
        nav_view.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText("工作经验");

        // Finishing here sets no result, so the caller receives the default cancelled result.
        findViewById(R.id.nav_back).setOnClickListener(view -> finish());
    }

    private void dataTask() {
        // Each outcome below, whether success, a non-1000 code or a network failure, hides this
        // dialog on the UI thread.
        showLoadingDialog();

        DeperatedNetUtils.builder()
                .url("https://www.jobboard.example/cmo/dict/listWorks?job=true")
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        JSONObject json = JSON.parseObject(value);
                        // getIntValue yields 0 when code is absent, which leads to the error
                        // branch.
                        int code = json.getIntValue("code");

                        // Only 1000 is handled as success; any other value shows the response's
                        // msg text.
                        if (code == 1000) {
                            JSONArray arr = json.getJSONArray("data");

                            final List<Opt_M> dataList = new ArrayList<>();

                            // The prepended entry shifts server items by one: item i sits at
                            // position i + 1, so the third server item appears at position 3.
                            Opt_M m = new Opt_M();
                            m.setId(0);
                            m.setName("不限");

                            dataList.add(m);

                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject item = arr.getJSONObject(i);

                                int id = item.getIntValue("id");
                                String name = item.getString("name");

                                Opt_M item_m = new Opt_M();
                                item_m.setId(id);
                                item_m.setName(name);

                                dataList.add(item_m);
                            }

                            // The list is built on the callback thread and only handed to the
                            // ListView inside runOnUiThread.
                            runOnUiThread(() -> {
                                ListView listView = findViewById(R.id._list);
                                listView.setAdapter(new Opt1Adapter(getLayoutInflater(), dataList));
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // position indexes dataList directly, so tapping the first
                                        // row returns worksId 0 and the 不限 label.
                                        int worksId = dataList.get(position).getId();
                                        String works = dataList.get(position).getName();

                                        Intent in = new Intent();
                                        in.putExtra("worksId", worksId);
                                        // The caller reads worksId as an int extra and works as a
                                        // String extra.
                                        in.putExtra("works", works);
                                        setResult(RESULT_OK, in);
                                        finish();
                                    }
                                });

                                hideLoadingDialog();
                            });
                        } else {
                            runOnUiThread(() -> {
                                hideLoadingDialog();

                                // json is never reassigned, so the lambda can capture it to read
                                // msg.
                                ToastDialog.show(json.getString("msg"));
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();

                            // No retry is offered; the user has to reopen the screen to load
                            // again.
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }
}
