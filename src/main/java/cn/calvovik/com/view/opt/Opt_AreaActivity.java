/*
 * Lets the user pick a two-level area from the server and returns the choice to the caller.
 * onCreate calls dataTask, which fetches the first-level list. Its success handler fills
 * data1List, immediately loads the second level for the first entry, and then shows the first
 * list. Tapping a first-level entry loads its children, and tapping a second-level entry finishes
 * with both levels' ids and names. Parsing happens in the network callbacks, while every adapter
 * and list change is posted with runOnUiThread.
 */
package cn.calvovik.com.view.opt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
 * 选择地区
 */
public class Opt_AreaActivity extends BaseActivity {
    /**
     * data1List is filled once per dataArea1 success and never cleared. data2List is replaced on
     * each dataArea2 success and backs adapter2.
     */
    private List<Opt_M> data1List, data2List;
    private OptionListAdapter adapter1, adapter2;
    private ListView list1View, list2View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_option_2list);
        // nav
        ((TextView) findViewById(R.id.nav_title)).setText("选择地区");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        list1View = findViewById(R.id.list1View);
        list2View = findViewById(R.id.list2View);
        data1List = new ArrayList<>();
        data2List = new ArrayList<>();
        dataTask();
    }

    private void dataArea1() {
        String url = "https://sys.service.example/com/area1List";
        DeperatedNetUtils.builder()
                .url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        JSONArray array = JSON.parseArray(value);
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            int id = object.getIntValue("id");
                            String name = object.getString("name");
                            Opt_M obj = new Opt_M();
                            obj.setId(id);
                            obj.setName(name);
                            data1List.add(obj);
                        }
                        // 1级地区列表
                        // 默认请求第一个1级地区的下属地区
                        dataArea2(data1List.get(0).getId(), data1List.get(0).getName());

                        // This is posted after the request for the first area's children has
                        // already started, so both lists load without a tap. The get(0) call above
                        // expects the response to hold at least one area.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter1 = new OptionListAdapter(getLayoutInflater(), data1List);
                                list1View.setAdapter(adapter1);
                                // Each tap starts a fresh second-level request, and the right-hand
                                // list changes only when that response's Runnable runs.
                                list1View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Log.e("dev", "itemClick:" + i);

                                        // The cast relies on OptionListAdapter.getItem returning
                                        // the Opt_M at that position.
                                        Opt_M opt_m = (Opt_M) adapterView.getItemAtPosition(i);
                                        dataArea2(opt_m.getId(), opt_m.getName());
                                    }
                                });
                            }
                        });
                    }

                    // A failed first-level request leaves both lists empty, with nothing shown for
                    // the error.
                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * 2级地区
     */
    private void dataArea2(final int area1Id, final String area1Name) {
        // The parent id is sent as the area1Id query parameter, and the response is a JSON array
        // of objects with id and name fields.
        String url = "https://sys.service.example/com/area2List?area1Id=" + area1Id;
        DeperatedNetUtils.builder()
                .url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        JSONArray array = JSON.parseArray(value);
                        // The response is parsed into a local list so that data2List itself is
                        // touched only inside the posted Runnable, where the adapter reading it is
                        // also created.
                        List<Opt_M> list = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            int id = object.getIntValue("id");
                            String name = object.getString("name");
                            Opt_M obj = new Opt_M();
                            obj.setId(id);
                            obj.setName(name);
                            list.add(obj);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The new parent's areas replace the old ones here, on the UI
                                // thread, just before the new adapter is set.
                                data2List.clear();
                                data2List.addAll(list);
                                // A new adapter and click listener are set on every load, and the
                                // listener captures this call's area1Id and area1Name.
                                adapter2 = new OptionListAdapter(getLayoutInflater(), data2List);
                                list2View.setAdapter(adapter2);
                                list2View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Opt_M opt_m = (Opt_M) adapterView.getItemAtPosition(i);

                                        Intent intent = new Intent();
                                        // The captured parent values come from the same call that
                                        // filled this list, so the four extras describe one parent
                                        // and one of the children shown for it.
                                        intent.putExtra("area1Id", area1Id);
                                        intent.putExtra("area1Name", area1Name);
                                        intent.putExtra("area2Id", opt_m.getId());
                                        intent.putExtra("area2Name", opt_m.getName());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * This is the only entry point for loading. It starts with the first level, and the second
     * level follows from dataArea1's success handler.
     */
    private void dataTask() {
        dataArea1();
    }
}
