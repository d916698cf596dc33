/*
 * Lets the company pick its industry from a fixed local list and save the choice. dataTask builds
 * the list, finds and checks the row whose id matches the "theId" extra, and keeps theId in step
 * with the user's clicks. saveTask posts theId to infoEdit with tp 1. On a 999 result code it
 * returns both the id and the matching name as RESULT_OK and closes the screen. The click handler
 * and the save callbacks share theId and dataList, so dataTask must run before any save.
 */
package cn.calvovik.com.view.user.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.model.Item_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InfoIndustryView extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(1);
		setContentView(R.layout.view_info_edit);
        JStatusBar.setStatusBar(this);
		initView();
	}
	
	/**
	 * 初始化
	 */
	private void initView () {
		findViewById(R.id.nav_view).setBackgroundColor(Color.parseColor("#ffffff"));
		findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		((TextView)findViewById(R.id.nav_title)).setText("所属行业");
		
		_loading = findViewById(R.id._loading);
		_fail = findViewById(R.id._fail);
		
		// The value may be null or an id that is not in the list, and in both cases dataTask falls
		// back to the first row.
		theId = getIntent().getStringExtra("theId");
		
		dataTask();
		
		findViewById(R.id.nav_save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveTask();
			}
		});
		
	}
	
	/**
	 * There is no check before posting, because dataTask has already replaced theId with an id
	 * taken from the list.
	 */
	private void saveTask () {
		
		showLoading();

		Login_ComUser model = SecurityUtil.getComUser();

		DeperatedNetUtils.builder().url("https://app.recruit.example/com/infoEdit")
				.add("username",model.getUsername())
				.add("password",model.getPassword())
				.add("str",theId)
				.add("tp","1")
				.post(new DeperatedNetUtils.CallBack() {
					@Override
					public void onSuccess(String json) {
						InfoIndustryView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The loading view is hidden before the response is read, so it
								// disappears even when the code is not 999.
								showSuccess();
								JSONObject object = JSON.parseObject(json);
								int code = JsonUtils.getIntValue(object,"resultCode");
								ToastDialog.show(JsonUtils.getStringValue(object,"resultMsg"));
								if(code == 999){
									// theName starts empty and is filled by matching ids in
									// dataList, and because theId came from a list entry, a name
									// is found.
									String theName = "";
									for (Item_M item : dataList) {
										if (item.getId().equals(theId)) {
											theName = item.getName();
											break;
										}
									}

									Intent data = new Intent();
									data.putExtra("theId", theId);
									data.putExtra("theName", theName);
									setResult(RESULT_OK, data);
									finish();
								}
							}
						});
					}
					@Override
					public void onFail() {
						InfoIndustryView.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showSuccess();
								ToastDialog.show("网络连接失败");
							}
						});
					}
				});
	}
	
	/**
	 * Nothing here is loaded over the network, so the loading view shown at the start is hidden
	 * again before the method returns.
	 */
	private void dataTask () {
		showLoading();
		Item_M bean1 = new Item_M();
		bean1.setId("1");
		bean1.setName("化纤原料");

		Item_M bean4 = new Item_M();
		bean4.setId("4");
		bean4.setName("织造/针织");

		Item_M bean6 = new Item_M();
		bean6.setId("6");
		bean6.setName("染整");

		Item_M bean7 = new Item_M();
		bean7.setId("7");
		bean7.setName("后整理加工");

		Item_M bean8 = new Item_M();
		bean8.setId("8");
		bean8.setName("贸易");

		Item_M bean21 = new Item_M();
		bean21.setId("21");
		bean21.setName("综合型/规模");

		Item_M bean10 = new Item_M();
		bean10.setId("10");
		bean10.setName("服装");

		Item_M bean12 = new Item_M();
		bean12.setId("12");
		bean12.setName("纺织化工");

		Item_M bean11 = new Item_M();
		bean11.setId("11");
		bean11.setName("纺织设备");

		Item_M bean14 = new Item_M();
		bean14.setId("14");
		bean14.setName("零售/超市");

		Item_M bean15 = new Item_M();
		bean15.setId("15");
		bean15.setName("装潢/物业/建筑");

		Item_M bean16 = new Item_M();
		bean16.setId("16");
		bean16.setName("服务业/娱乐");

		Item_M bean17 = new Item_M();
		bean17.setId("17");
		bean17.setName("广告/中介/设计/教育");

		Item_M bean18 = new Item_M();
		bean18.setId("18");
		bean18.setName("电商/物流/计算机");

		Item_M bean19 = new Item_M();
		bean19.setId("19");
		bean19.setName("金融/保险/会计/投资");

		Item_M bean20 = new Item_M();
		bean20.setId("20");
		bean20.setName("制造业/维修");

		Item_M bean13 = new Item_M();
		bean13.setId("13");
		bean13.setName("其它");

		// 列表
		dataList = new ArrayList<Item_M>();
		dataList.add(bean1);
		dataList.add(bean4);
		dataList.add(bean6);
		dataList.add(bean7);
		dataList.add(bean8);
		dataList.add(bean21);
		dataList.add(bean10);
		dataList.add(bean12);
		dataList.add(bean11);
		dataList.add(bean14);
		dataList.add(bean15);
		dataList.add(bean16);
		dataList.add(bean17);
		dataList.add(bean18);
		dataList.add(bean19);
		dataList.add(bean20);
		dataList.add(bean13);
		
		// 已选择位置
		int index = 0;
		Item_M bean = null;
		// For example, theId "10" matches at position 6, so index is 6. A null or unknown theId
		// matches nothing, so index stays 0, which selects id "1".
		for (int i = 0; i < dataList.size(); i ++) {
			bean = dataList.get(i);
			if (bean.getId().equals(theId)) {
				index = i;
				break;
			}
		}
		
		// The checked row and theId must agree, including when no row matched.
		theId = dataList.get(index).getId();
		InfoAdapter adapter = new InfoAdapter(getLayoutInflater(), dataList);
		adapter.notifyDataSetChanged();
		ListView _list = (ListView)this.findViewById(R.id._list);
		_list.setAdapter(adapter);
		// The row checked on screen is index, which matches the theId set just above.
		_list.setItemChecked(index, true);
		_list.setOnItemClickListener(new AdapterView.OnItemClickListener () {
			
			/**
			 * Callback method to be invoked when an item in this AdapterView has
			 * been clicked.
			 * <p>
			 * Implementers can call getItemAtPosition(position) if they need
			 * to access the data associated with the selected item.
			 * @param parent   The AdapterView where the click happened.
			 * @param view     The view within the AdapterView that was clicked (this
			 *                 will be a view provided by the adapter)
			 * @param position The position of the view in the adapter.
			 * @param id       The row id of the item that was clicked.
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the local selection changes, and nothing is sent until nav_save is tapped.
				theId = dataList.get(position).getId();
			}

		});
		showSuccess();
	}
	
	/**
	 * Shows the loading view, and the fail view is hidden both here and in showSuccess and is
	 * never shown anywhere in this class.
	 */
	void showLoading () {
		_loading.setVisibility(View.VISIBLE);
		_fail.setVisibility(View.GONE);
	}
	
	void showSuccess () {
		_loading.setVisibility(View.GONE);
		_fail.setVisibility(View.GONE);
	}
	
	private View _loading;
	private View _fail;
	/**
	 * The selected industry id is read from the intent, normalised by dataTask, changed by row
	 * clicks and posted by saveTask.
	 */
	private String theId;

	/** 行业数据 */
	private List<Item_M> dataList;
}
