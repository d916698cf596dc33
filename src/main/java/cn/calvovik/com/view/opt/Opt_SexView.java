/*
 * Shows the fixed sex options from DataTool.listSexAll and returns the tapped one as an activity
 * result. onCreate sets the layout and status bar, then initView sets up the title bar before
 * dataTask binds the list and click listener. Back finishes without a result, leaving the caller
 * with the default cancelled result.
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
 * 性别
 */
public class Opt_SexView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g_view_opt1);
        JStatusBar.setStatusBar(this);
		
		// Both helpers use findViewById, so they must follow setContentView.
		this.initView();
		this.dataTask();
	}

	/* ------------------------------------------------------------------------ */

	private void initView(){
        View nav_view = findViewById(R.id.nav_view);
        nav_view.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView nav_title = (TextView)findViewById(R.id.nav_title);
		nav_title.setText("性别");
		
		/* 返回上一级 */
		findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Opt_SexView.this.finish();
			}
		});
	}
	
	private void dataTask(){
		// Declared final so the click listener reads from the same list the adapter shows.
		final List<Opt_M> dataList = DataTool.listSexAll();
		
		/* 列表 */
		ListView _listView = (ListView)findViewById(R.id._list);
		_listView.setAdapter(new Opt1Adapter(this.getLayoutInflater(), dataList));
		
		/* 列表点击事件监听器 */
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				// No header views are added, so position is a direct index into dataList.
				int sexId = dataList.get(position).getId();
				String sex = dataList.get(position).getName();
				
				Intent in = new Intent();
				// The caller reads sexId as an int extra and sex as a String extra.
				in.putExtra("sexId", sexId);
				in.putExtra("sex", sex);
				Opt_SexView.this.setResult(Activity.RESULT_OK, in);
				Opt_SexView.this.finish();
			}
		});
		
	}
	
}
