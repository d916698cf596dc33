/*
 * Shows a full-screen list of company types built from two parallel resource arrays, one of ids
 * and one of names, under a title taken from the launching intent. A tap acts only when the
 * intent's back marker is "CateView": it reads the row's id and name back from its views and opens
 * ComTabHostActivity with them, and any other marker leaves taps without effect. The back button
 * just finishes.
 */
package cn.calvovik.per.option;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.ComTabHostActivity;
import cn.calvovik.per.R;
import cn.calvovik.per.bean.Option;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.OptionListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComTypeActivity extends ListActivity {

	/** 调用此Activity的activity */
	private String backActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.per_activity_comtype);
		StatusBarUtils.setStatusBar(this);
		String title = getIntent().getStringExtra(JXConstant.PARAM);
		backActivity = getIntent().getStringExtra(JXConstant.INTENT_BACK);
		((TextView)findViewById(R.id.option_title)).setText(title);		
		ListView listView = getListView();
		OptionListViewAdapter dataAdapter = new OptionListViewAdapter(getLayoutInflater(), initDataList());
		setListAdapter(dataAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A switch on a String compares with equals, so the marker must match "CateView"
				// exactly for the tap to do anything.
				switch (backActivity) {
				case "CateView":
                    Intent intent = new Intent(ComTypeActivity.this, ComTabHostActivity.class);
                    // The id comes from the row's option_list_id text rather than from the
                    // position, so the adapter must render it as decimal digits that parseInt can
                    // read.
                    int comTypeId = Integer.parseInt(((TextView) view.findViewById(R.id.option_list_id)).getText().toString());
                    CharSequence comType1 = ((TextView) view.findViewById(R.id.option_list_name)).getText();
                    intent.putExtra(JXConstant.COM_TYPE_ID, comTypeId);
                    intent.putExtra(JXConstant.COM_TYPE_NAME, comType1);
                    startActivity(intent);
					break;
				 }

			}
		});
	}

	private List<Option> initDataList() {
		List<Option> dataList = new ArrayList<Option>();
        int[] ids = getResources().getIntArray(R.array.array_comtype_id);
        String[] list = getResources().getStringArray(R.array.array_comtype_name);
		// Pairs ids[i] with names[i]; the loop is bounded by the id array, so the name array needs
		// at least as many entries.
		for (int i = 0; i < ids.length; i++) {
			Option Option = new Option();
            Option.setId(ids[i]);
			Option.setName(list[i]);
			dataList.add(Option);
		}
		return dataList;
	}


	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void goBack(View view) {
		finish();
	}
}
