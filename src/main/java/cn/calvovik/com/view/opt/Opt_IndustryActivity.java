/*
 * Loads the industry list from the server and returns the tapped industry under the id and name
 * extras. dataTask shows the StatusLayout's loading state and parses the JSON array into dataList
 * in the success callback. It then, on the UI thread, sets the adapter, hides the status layer and
 * wires the click handler. A failure shows the error state, and tapping it calls dataTask again,
 * so the same method serves both the first load and every retry.
 */
package cn.calvovik.com.view.opt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.calvovik.global.adapter.OptionListAdapter;
import cn.calvovik.global.model.Opt_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择行业
 */
public class Opt_IndustryActivity extends BaseActivity {
    /**
     * dataList is appended to on each successful load and never cleared. Retries are offered only
     * from the error state.
     */
    private List<Opt_M> dataList;
    private OptionListAdapter adapter;
    private StatusLayout statusLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_option_list);
        // nav
        ((TextView) findViewById(R.id.nav_title)).setText("选择所属行业");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        statusLayout = findViewById(R.id.statusLayout);
        // This is the retry entry point: the error view calls back here and reruns the whole load,
        // including showLoading.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });
        listView = findViewById(R.id.listView);
        dataList = new ArrayList<>();
        dataTask();
    }

    private void dataTask() {
        statusLayout.showLoading();

        String url = "https://sys.service.example/com/industryList";
        DeperatedNetUtils.builder()
                .url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        // The response is a JSON array of objects with id and name fields, and
                        // getIntValue gives 0 when id is absent.
                        JSONArray array = JSON.parseArray(value);
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            int id = object.getIntValue("id");
                            String name = object.getString("name");
                            Opt_M obj = new Opt_M();
                            obj.setId(id);
                            obj.setName(name);
                            dataList.add(obj);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new OptionListAdapter(getLayoutInflater(), dataList);
                                listView.setAdapter(adapter);
                                // The status layer is hidden after the adapter is in place, so the
                                // list appears with its rows already bound.
                                statusLayout.hide();

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The cast relies on OptionListAdapter.getItem returning
                                        // the Opt_M at that position.
                                        Opt_M opt_m = (Opt_M) adapterView.getItemAtPosition(i);

                                        Intent intent = new Intent();
                                        intent.putExtra("id", opt_m.getId());
                                        intent.putExtra("name", opt_m.getName());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // Posted to the UI thread like the success path, because showing the error
                        // state changes views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }
}
