/*
 * Shows a paged list of companies that viewed the user's resume. dataTask posts the user's name,
 * password and page number pageNum+1, turns the "list" array of a code-999 reply into Company_M
 * items, and applies them on the UI thread. Page 1 drives the status layout (loading, empty,
 * error) and replaces the list. Later pages show a footer while loading and report problems by
 * toast. pageFlag makes sure the scroll listener starts only one request at a time.
 */
package cn.calvovik.per.vipcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.model.Company_M;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.ResumeBySeeListViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ResumeBySeeActivity extends BaseActivity{
	
	private StatusLayout statusLayout;
	private ListView listView;
	
	private ResumeBySeeListViewAdapter adapter;
	private View footerView;
	
	private List<Company_M> dataList;
	/**
	 * Number of pages loaded so far. The next request asks for pageNum+1, and the count only grows
	 * after a non-empty page.
	 */
	private int pageNum; 
	/**
	 * One past the last visible row, set by onScroll. It is compared with the adapter count to
	 * detect that the list has reached the bottom.
	 */
	private int visibleLastIndex; 
	/**
	 * True when another page may be requested. It stays false after an empty page, so scrolling
	 * stops fetching.
	 */
	private boolean pageFlag; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_bysee);
		
		TextView navTitle = (TextView)findViewById(R.id.nav_title);
		navTitle.setText("谁看过我");
		
		findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		
		statusLayout = (StatusLayout)findViewById(R.id.statusLayout);
		// The error view only appears for page 1, when pageNum is still 0, so a retry asks for
		// page 1 again.
		statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
			public void onErrorClick() {
				dataTask();
			}
		});
		
		listView = (ListView)findViewById(R.id.listView);
		// Passing the list as parent only supplies layout params. With false, the footer is not
		// attached until showFooterView adds it.
		footerView = getLayoutInflater().inflate(R.layout.moredata, listView, false);
		
		initData();
		dataTask();
	}

	
	/**
	 * 初始化数据
	 */
	private void initData(){
		dataList = new ArrayList<Company_M>();
		pageNum = 0;
		visibleLastIndex = 0;
	}
	
	
	/**
	 * 加载数据
	 */
	private void dataTask(){
		// Cleared first so the scroll listener cannot start a second request while this one is
		// running.
		pageFlag = false;
	
		int pn = pageNum + 1;
		// Page 1 is a full reload: show the loading state, scroll to the top and start a fresh
		// list.
		if(pn == 1){
			statusLayout.showLoading();
			listView.smoothScrollToPosition(0);
			dataList = new ArrayList<Company_M>();
		}
		
		Login_PerUser perUser = SecurityUtil.getPerUser();
		
		DeperatedNetUtils.builder().url("https://app.example/ap/resumeBySeeList")
		
		.add("un", perUser.getUsername())
		.add("pa", perUser.getPassword())
		.add("pn", String.valueOf(pn))
		
		.post(new DeperatedNetUtils.CallBack() {
			public void onSuccess(String rspContent) {
				final JSONObject json = JSON.parseObject(rspContent);
				int code = JsonUtils.getIntValue(json, "code");
				
				// Any code other than 999 counts as failure. On later pages pageFlag is set again
				// so the user can retry by scrolling.
				if(code != 999){
					runOnUiThread(new Runnable() {
						public void run() {
							String msg = JsonUtils.getStringValue(json, "msg");
							if(pn == 1){
								statusLayout.showEmpty(msg);
							}else{
								pageFlag = true;
								hideFooterView();
								ToastDialog.show(msg);
							}
						}
					});
					
					return;
				}
				
				// Parsing runs on the callback's thread; only the view updates are posted with
				// runOnUiThread.
				final JSONArray jsonArray = json.getJSONArray("list");
				final List<Company_M> newList = new ArrayList<Company_M>();
				
				for(int i = 0; i < jsonArray.size(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					int cid = JsonUtils.getIntValue(jsonObject, "cid");
					String comId = JsonUtils.getStringValue(jsonObject, "comId");
					String comName = JsonUtils.getStringValue(jsonObject, "comName");
					String industry = JsonUtils.getStringValue(jsonObject, "industry");
					String property = JsonUtils.getStringValue(jsonObject, "property");
					String workers = JsonUtils.getStringValue(jsonObject, "workers");
					String lastUpdateTime = JsonUtils.getStringValue(jsonObject, "lastUpdateTime");
					
					Company_M company = new Company_M();
					company.setCid(cid);
					company.setComId(comId);
					company.setComName(comName);
					company.setIndustry(industry);
					company.setProperty(property);
					company.setWorkers(workers);
					company.setLastUpdateTime(lastUpdateTime);
					
					newList.add(company);
				}
			
				runOnUiThread(new Runnable() {
					public void run() {
						dataList.addAll(newList);
						if(pn == 1){//第一页
							if(jsonArray.size() == 0){
								statusLayout.showEmpty();
							}else{
								// The adapter and listeners are created once, on the first
								// non-empty page 1. Later reloads just hand the adapter the new
								// list.
								if(adapter == null){//初始化Adapter
									adapter = new ResumeBySeeListViewAdapter(getLayoutInflater(), dataList);
									listView.setAdapter(adapter);
									
									//listView item点击监听
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											Company_M company = (Company_M) parent.getItemAtPosition(position);
											RouteUtil.com_detail(company.getComId());
										}
									});
									
									//监听listView滚动，加载数据
									listView.setOnScrollListener(new AbsListView.OnScrollListener() {
										public void onScrollStateChanged(AbsListView view,int scrollState){
											int itemsLastIndex = adapter.getCount();
											
											// Example: with 20 rows, first visible 12 and 8
											// visible gives 20, which equals the count of 20, so
											// the next page is requested.
											if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex && pageFlag == true){
												showFooterView();
												dataTask();
											}
										}

										public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
											visibleLastIndex = firstVisibleItem + visibleItemCount;
										}
									});
								}else{//刷新页面
									adapter.setDataList(dataList);
									adapter.notifyDataSetChanged();
								}
								
								// The count advances only here, so an empty or failed reply leaves
								// the same page to be requested again.
								pageNum++;
								pageFlag = true;
								statusLayout.hide();
							}
						}else{
							if(jsonArray.size() == 0){
								// pageFlag is left false, so further scrolling does not request
								// more pages.
								ToastDialog.show("已经没有数据了");
							}else{
								adapter.setDataList(dataList);
								adapter.notifyDataSetChanged();
								
								pageNum++;
								pageFlag = true;
							}
							hideFooterView();
						}
					}
				});
			}
			
			public void onFail() {
				runOnUiThread(new Runnable() {
					public void run() {
						if(pn == 1){
							statusLayout.showError();
						}else{
							pageFlag = true;
							hideFooterView();
							ToastDialog.show("网络连接失败");
						}
					}
				});
			}
		});
	}
	
	
	private void hideFooterView(){
		// Checking the footer count stops the footer from being removed when it is absent, or
		// added twice.
		if(listView.getFooterViewsCount() == 1){
			listView.removeFooterView(footerView);
		}
	}
	
	
	private void showFooterView(){
		if(listView.getFooterViewsCount() == 0){
			listView.addFooterView(footerView);
		}
	}
	
}
