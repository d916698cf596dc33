/*
 * A two-level area picker backed by a single POST endpoint. Each request sends the current
 * top-level name area1 as areaClass1 and receives a JSON object with both smallArea1List
 * (top-level areas) and smallArea2List (sub-areas of area1). The first successful response builds
 * both lists and their adapters. Later responses, triggered by tapping a top-level row, only move
 * the top-level highlight and refill area2List in place. Tapping a sub-area returns the names
 * area1 and area2 to the caller. showLoading, showFail and showSuccess toggle the progress and
 * failure views around each request.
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

/**
 * 工作地区
 */
public class Opt_WorkAreaView extends Activity {

	/** 一级地区 */
	private String area1;
	/**
	 * Filled only on the first successful response; afterwards adapter1 exists and the code takes
	 * the branch that only updates the highlight.
	 */
	private List<Opt_M> area1List = new ArrayList<Opt_M>();
	/**
	 * Shared by reference with adapter2; it is cleared and refilled on every successful response.
	 */
	private List<Opt_M> area2List = new ArrayList<Opt_M>();
	
	/** 加载数据进度条 */
	private View _loading;
	/** 加载失败 */
	private View _fail;
	
	/**
	 * Null until the first successful load; whether it is null decides whether list1 is built or
	 * only re-highlighted.
	 */
	private Opt2Adapter adapter1;
	/**
	 * Null until the first success; after that the same adapter is reused and refreshed with
	 * notifyDataSetChanged.
	 */
	private Opt2Adapter adapter2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.g_view_opt2);
        JStatusBar.setStatusBar(this);
		
		this.initView();
		this.dataTask();
	}
	
	/* ------------------------------------------------------------------------ */
	
	private void initView(){
		// The caller may preselect a top-level area by name; a missing extra becomes an empty
		// string, so the request parameter and setSelectedName never receive null.
		area1 = this.getIntent().getStringExtra("area1");
		if(area1==null)area1="";

        View nav_view = findViewById(R.id.nav_view);
        nav_view.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView nav_title = (TextView)findViewById(R.id.nav_title);
		nav_title.setText("工作地区");
		
		/* 返回上一级 */
		findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Opt_WorkAreaView.this.finish();
			}
		});
		
		_loading = findViewById(R.id._loading);
		
		_fail = findViewById(R.id._fail);
		// Tapping the failure view repeats the request with whatever area1 currently holds.
		_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataTask();
			}
		});
	}
	
	private void dataTask(){
		// Runs before every request, including retries and top-level taps, so the spinner shows
		// and the failure view hides.
		showLoading();
		DeperatedNetUtils.builder()
			.url("https://app.jobportal.example/sys/listSmallArea")
			.add("areaClass1", this.area1)
            .post(new DeperatedNetUtils.CallBack() {
                @Override
                public void onSuccess(final String value) {
					Opt_WorkAreaView.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            // Both lists come from this single response object; parsing runs on
                            // the UI thread inside the posted Runnable.
                            JSONObject json = JSON.parseObject(value);

                            // For example, the first call with area1 empty builds list1. Tapping a
                            // row sets area1 and calls dataTask again, and on that response
                            // adapter1 exists, so only the highlight moves to the new name.
                            if(adapter1 == null){
                                JSONArray arr1 = json.getJSONArray("smallArea1List");
                                for(int i=0; i<arr1.size(); i++){
                                    JSONObject json1 = arr1.getJSONObject(i);
                                    int id = JsonUtils.getIntValue(json1, "id");
                                    String name = JsonUtils.getStringValue(json1, "name");

                                    Opt_M m = new Opt_M();
                                    m.setId(id);
                                    m.setName(name);

                                    area1List.add(m);
                                }

                                ListView _list1 = (ListView)findViewById(R.id._list1);
                                adapter1 = new Opt2Adapter(getLayoutInflater(), area1List, 1);
                                adapter1.setSelectedName(area1);

                                _list1.setAdapter(adapter1);

                                _list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Sub-areas are cleared and adapter2 is refreshed before
                                        // the new request, so stale entries vanish while loading.
                                        // adapter2 is non-null here because it is created in the
                                        // same run that attaches this listener.
                                        area1 = area1List.get(position).getName();
                                        area2List.clear();
                                        adapter2.notifyDataSetChanged();
                                        dataTask();
                                    }
                                });

                            }else{
                                adapter1.setSelectedName(area1);
                                adapter1.notifyDataSetChanged();
                            }

                            // Clearing first makes the new response replace the previous sub-areas
                            // instead of adding to them.
                            if(area2List.size() > 0)
                                area2List.clear();

                            JSONArray arr2 = json.getJSONArray("smallArea2List");
                            for(int i=0; i<arr2.size(); i++){
                                JSONObject json2 = arr2.getJSONObject(i);
                                int id = JsonUtils.getIntValue(json2, "id");
                                String name = JsonUtils.getStringValue(json2, "name");

                                Opt_M m = new Opt_M();
                                m.setId(id);
                                m.setName(name);

                                area2List.add(m);
                            }

                            if(adapter2 == null){
                                ListView _list2 = (ListView)findViewById(R.id._list2);
                                adapter2 = new Opt2Adapter(getLayoutInflater(), area2List, 2);
                                _list2.setAdapter(adapter2);

                                _list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The result carries names only, area1 and area2, not ids.
                                        String area2 = area2List.get(position).getName();

                                        Intent in = new Intent();
                                        in.putExtra("area1", area1);
                                        in.putExtra("area2", area2);
                                        Opt_WorkAreaView.this.setResult(Activity.RESULT_OK, in);
                                        Opt_WorkAreaView.this.finish();
                                    }
                                });
                            }else{
                                adapter2.notifyDataSetChanged();
                            }

                            // Hides both the spinner and the failure view once both lists are
                            // current.
                            showSuccess();
						}
					});
                }

                @Override
                public void onFail() {
                    Opt_WorkAreaView.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The lists keep their previous content; only the failure view is
                            // shown.
                            showFail();
                        }
                    });
                }
            });

		 
	}
	
	/**
	 * Across the three show methods, at most one of _loading and _fail is visible at a time;
	 * showSuccess hides both.
	 */
	private void showLoading(){
		_loading.setVisibility(View.VISIBLE);
		_fail.setVisibility(View.GONE);
	}
	
	void showFail(){
		_fail.setVisibility(View.VISIBLE);
		_loading.setVisibility(View.GONE);
	}
	
	void showSuccess(){
		_fail.setVisibility(View.GONE); 
		_loading.setVisibility(View.GONE);
	}
	
}
