/*
 * Lets the user pick a job class in two levels and returns both names. Each dataTask posts the
 * current jobClass1 and receives the first-level list together with that class's second-level
 * classes; the whole response is parsed on the UI thread. The first response builds both lists and
 * their click handlers, while later responses only move the first-level highlight and refill the
 * second list. Tapping a first-level class changes jobClass1, empties the second list and requests
 * again; tapping a second-level class finishes with both names. The three show methods toggle
 * _loading and _fail around each request.
 */
package cn.calvovik.com.view.opt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.calvovik.global.model.Opt_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Opt_JobClassView extends Activity {
    // 职位类别
    private List<Opt_M> jobClass1List = new ArrayList<>();
    private List<Opt_M> jobClass2List = new ArrayList<>();
    /**
     * Both adapters are created once, by the first successful response, and then reused. A null
     * adapter1 means no response has been handled yet.
     */
    private Opt2Adapter adapter1, adapter2;

    /**
     * Holds the name of the selected first-level class. It is seeded from the caller's jobClass1
     * extra, replaced by each first-level tap, sent with every request and returned with the
     * result.
     */
    private String jobClass1;
    // failLayout
    private View _loading, _fail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android accepts window features only before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.g_view_opt2);

        JStatusBar.setStatusBar(this);

        initView();
        dataTask();
    }

    // 初始化界面信息
    private void initView() {
        // intent
        Intent intent = getIntent();
        jobClass1 = intent.getStringExtra("jobClass1");
        // An absent extra becomes an empty string, which the request sends as jobClass1 and which
        // Opt2Adapter compares against row names for the highlight.
        if (jobClass1 == null) {
            jobClass1 = "";
        }

        // nav
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) findViewById(R.id.nav_title)).setText("职位类别");
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // fail
        _loading = findViewById(R.id._loading);
        _fail = findViewById(R.id._fail);
        // Tapping the failure view retries with the current jobClass1, so a reload that failed
        // after a first-level tap asks for that class again.
        _fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataTask();
            }
        });
    }

    //数据
    private void dataTask() {
        showLoading();

        String url = "https://app.service.example/sys/listJobClass";
        DeperatedNetUtils.builder()
                .url(url)
                .add("jobClass1", jobClass1)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Expects an object holding the jobClass1List and jobClass2List
                                // arrays.
                                JSONObject object = JSON.parseObject(value);
                                // The first-level array is read only on the first response. Later
                                // responses' jobClass1List is ignored, and only the highlight is
                                // refreshed.
                                if (adapter1 == null) {
                                    JSONArray array1 = object.getJSONArray("jobClass1List");
                                    for (int i = 0; i < array1.size(); i++) {
                                        JSONObject object1 = array1.getJSONObject(i);
                                        int id = JsonUtils.getIntValue(object1, "id");
                                        String name = JsonUtils.getStringValue(object1, "name");
                                        Opt_M obj = new Opt_M();
                                        obj.setId(id);
                                        obj.setName(name);
                                        jobClass1List.add(obj);
                                    }

                                    // 1．列表
                                    ListView _list = findViewById(R.id._list1);
                                    adapter1 = new Opt2Adapter(getLayoutInflater(), jobClass1List, 1);
                                    adapter1.setSelectedName(jobClass1);
                                    _list.setAdapter(adapter1);
                                    _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // For example, tapping the row named "IT" sets
                                            // jobClass1 to "IT". The cleared second list shows
                                            // empty at once, and the following response refills it
                                            // and greys the "IT" row.
                                            jobClass1 = jobClass1List.get(i).getName();
                                            jobClass2List.clear();
                                            // adapter2 is already set here, because it is created
                                            // in the same Runnable that installed this listener.
                                            adapter2.notifyDataSetChanged();

                                            dataTask();
                                        }
                                    });
                                } else {
                                    adapter1.setSelectedName(jobClass1);
                                    adapter1.notifyDataSetChanged();
                                }

                                // 2．信息
                                // Cleared before refilling, so the new 2nd-level classes
                                // replace the old ones instead of being appended.
                                if (jobClass2List.size() > 0) {
                                    jobClass2List.clear();
                                }
                                JSONArray array2 = object.getJSONArray("jobClass2List");
                                for (int i = 0; i < array2.size(); i++) {
                                    JSONObject object2 = array2.getJSONObject(i);
                                    int id = JsonUtils.getIntValue(object2, "id");
                                    String name = JsonUtils.getStringValue(object2, "name");
                                    Opt_M obj = new Opt_M();
                                    obj.setId(id);
                                    obj.setName(name);
                                    jobClass2List.add(obj);
                                }
                                // adapter2 keeps a reference to jobClass2List, so on later
                                // responses refilling that same list and notifying the adapter is
                                // enough.
                                if (adapter2 == null) {
                                    ListView _list = findViewById(R.id._list2);
                                    adapter2 = new Opt2Adapter(getLayoutInflater(), jobClass2List, 2);
                                    _list.setAdapter(adapter2);
                                    // 点击事件
                                    _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            String jobClass2 = jobClass2List.get(i).getName();
                                            Intent intent = new Intent();
                                            // A first-level tap clears jobClass2List before
                                            // requesting, so the second list only ever holds
                                            // classes of the current jobClass1 and the returned
                                            // pair belongs together.
                                            intent.putExtra("jobClass1", jobClass1);
                                            intent.putExtra("jobClass2", jobClass2);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                } else {
                                    adapter2.notifyDataSetChanged();
                                }

                                // Reached only when parsing finished without throwing; it hides
                                // both the loading and failure views.
                                showSuccess();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showFail();
                            }
                        });
                    }
                });
    }

    /**
     * Each of the three show methods sets both overlay views, so after any of them at most one of
     * _loading and _fail is visible.
     */
    private void showLoading() {
        _loading.setVisibility(View.VISIBLE);
        _fail.setVisibility(View.GONE);
    }

    void showFail() {
        _fail.setVisibility(View.VISIBLE);
        _loading.setVisibility(View.GONE);
    }

    void showSuccess() {
        _fail.setVisibility(View.GONE);
        _loading.setVisibility(View.GONE);
    }
}
