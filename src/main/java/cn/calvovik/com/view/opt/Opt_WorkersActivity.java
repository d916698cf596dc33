/*
 * Fetches employee-count options from a remote endpoint and returns the picked option's id and
 * name as the activity result. onCreate sets the title and back button and configures the
 * StatusLayout. It then calls dataTask, which shows loading and issues a GET request. On success
 * the JSON array is parsed into Opt_M items in dataList, and on the UI thread an OptionListAdapter
 * and an item listener are attached before the overlay is hidden. On failure the error state is
 * shown, and tapping it repeats dataTask.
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

public class Opt_WorkersActivity extends BaseActivity {

    /**
     * Switches between the loading, error and hidden states; its error click is the retry path.
     */
    private StatusLayout statusLayout;
    private ListView listView;
    /**
     * Created once in onCreate and filled by a successful response; the adapter is given this same
     * list.
     */
    private List<Opt_M> dataList;
    private OptionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_option_list);

        ((TextView)findViewById(R.id.nav_title)).setText("选择员工人数");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // back() is inherited from BaseActivity.
                back();
            }
        });

        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                dataTask();
            }
        });

        listView = findViewById(R.id.listView);

        dataList = new ArrayList<>();

        // Must run after statusLayout and listView are assigned, because the request and its
        // callbacks use both.
        dataTask();
    }

    private void dataTask(){
        statusLayout.showLoading();

        DeperatedNetUtils.builder()
                .url("https://sys.jobportal.example/com/workersList")
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String value) {
                        // Each element needs id and name fields; getIntValue yields 0 when id is
                        // missing.
                        JSONArray arr = JSON.parseArray(value);
                        for(int i=0; i<arr.size(); i++){
                            JSONObject json = arr.getJSONObject(i);
                            int id = json.getIntValue("id");
                            String name = json.getString("name");

                            Opt_M m = new Opt_M();
                            m.setId(id);
                            m.setName(name);
                            dataList.add(m);
                        }

                        // The callback is not assumed to run on the UI thread, so only the
                        // adapter, listener and overlay changes are posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new OptionListAdapter(getLayoutInflater(), dataList);
                                listView.setAdapter(adapter);

                                statusLayout.hide();

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Reads the item through the adapter, so the result
                                        // matches the row that was displayed.
                                        Opt_M m = (Opt_M)parent.getItemAtPosition(position);
                                        Intent in = new Intent();
                                        // The caller reads id as an int extra and name as a String
                                        // extra.
                                        in.putExtra("id", m.getId());
                                        in.putExtra("name", m.getName());
                                        setResult(RESULT_OK, in);
                                        finish();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The error click listener set in onCreate calls dataTask again.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }
}
