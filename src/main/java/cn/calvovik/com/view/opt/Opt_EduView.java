/*
 * Shows a fixed list of education levels from DataTool.listEduAll and returns the tapped level; no
 * network is involved. After initView sets up the white navigation bar, dataTask builds the
 * Opt1Adapter directly in onCreate. Tapping a row finishes with the level's id under eduId and its
 * name under edu. The back button finishes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package cn.calvovik.com.view.opt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.calvovik.global.model.Opt_M;
import cn.calvovik.global.util.DataTool;
import cn.calvovik.per.R;

import java.util.List;

/**
 * 学历
 */
public class Opt_EduView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_view_opt1);

        JStatusBar.setStatusBar(this);

        initView();
        dataTask();
    }

    private void initView() {
        // nav
        findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) findViewById(R.id.nav_title)).setText("学历");
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void dataTask() {
        // Declared final so the click listener below can read it.
        final List<Opt_M> dataList = DataTool.listEduAll();
        ListView _list = findViewById(R.id._list);
        Opt1Adapter adapter = new Opt1Adapter(getLayoutInflater(), dataList);
        _list.setAdapter(adapter);
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads dataList by position because Opt1Adapter.getItem returns the position, not
                // the Opt_M.
                int id = dataList.get(i).getId();
                String name = dataList.get(i).getName();

                Intent intent = new Intent();
                intent.putExtra("eduId", id);
                intent.putExtra("edu", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
