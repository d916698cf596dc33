/*
 * Shows a paged list of job seekers who viewed the logged-in company user's jobs, loading one page
 * at a time from a web endpoint. dataTask requests page pageNum + 1. The first page resets the
 * list and drives the StatusLayout through its loading, empty and error views, while later pages
 * append rows and use a "more data" footer. pageFlag gates paging: it is cleared when a request
 * starts and set again only when a page arrives or a later page gets a non-success code, so the
 * scroll listener cannot start overlapping requests.
 */
package cn.calvovik.com.view.user.msg;

import android.content.Intent;
import android.net.Uri;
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
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.global.adapter.PerListAdapter2;
import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.per.resume.FullResumeActivity;
import cn.calvovik.zp.util.IntentUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JobSeeList extends BaseActivity {
	
    private List<Resume_M> dataList;
	private ListView listView;
	private PerListAdapter2 adapter;
	private View footerView;
	
	/**
	 * Index just past the last visible row (first visible position plus visible count), updated by
	 * onScroll and compared with the adapter count to detect the bottom of the list.
	 */
	private int visibleLastIndex;
	/**
	 * Number of pages loaded so far; 0 means nothing is loaded yet, so the next request asks for
	 * page 1.
	 */
	private int pageNum;
	/**
	 * True only while no request is pending and another page may be requested.
	 */
	private boolean pageFlag;
	
	private StatusLayout statusLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.com_msg_jobseelist);
        
        // 标题	
		((TextView) findViewById(R.id.nav_title)).setText("谁看过我的职位");
        // 返回按钮
		findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		
		statusLayout = findViewById(R.id.statusLayout);
		// Retrying from the error view calls dataTask with pageNum unchanged, so it asks again for
		// the page that failed.
		statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
			@Override
			public void onErrorClick() {
				dataTask();
			}
		});
        
        listView = findViewById(R.id.listView);
        // The footer is inflated once, with listView as parent only for layout params and not
        // attached; showFooterView and hideFooterView add and remove this same instance.
        footerView = getLayoutInflater().inflate(R.layout.moredata, listView, false);
	
        // initData must run before dataTask so that pageNum is 0 and the first request is for page
        // 1.
        initData();
        dataTask();
	}
	
	private void initData() {
        this.dataList = new ArrayList<>();
    	this.pageNum = 0;
    	this.visibleLastIndex = 0;
	}
	
	// 翻页数据
	private void dataTask() {
		pageFlag = false;
		// pn is fixed here for the callbacks; with pageNum 2 the request is for page 3.
		int pn = pageNum + 1;
		if (pn == 1) {
			statusLayout.showLoading();
			listView.smoothScrollToPosition(0);
			// Page 1 starts a fresh list so a reload does not append to old rows; the adapter sees
			// it only after setDataList.
			dataList = new ArrayList<>();
		}

		Login_ComUser comUser = SecurityUtil.getComUser();
		String url = "https://app.jobsite.example/com/jobSeeList?un=" + Uri.encode(comUser.getUsername()) + "&pa=" + Uri.encode(comUser.getPassword()) + "&pn=" + pn;
		DeperatedNetUtils.builder().url(url).get(new DeperatedNetUtils.CallBack() {
			@Override
			public void onSuccess(String content) {
				JSONObject json = JSON.parseObject(content);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int code = json.getIntValue("code");
						String msg = json.getString("msg");
						// Any code other than 999 counts as failure: page 1 shows the empty view,
						// while later pages re-enable paging with pageNum unchanged, so the same
						// page is asked for next time.
						if (code != 999) {
							if (pn == 1) {
								statusLayout.showEmpty();
							} else {
								hideFooterView();
								pageFlag = true;
							}
							ToastDialog.show(msg);
							return;
						}
						
						JSONArray arr = json.getJSONArray("list");
						for (int i = 0; i < arr.size(); i++) {
							JSONObject item = arr.getJSONObject(i);
							Resume_M data = new Resume_M();
							data.setId(JsonUtils.getIntValue(item, "id"));
							data.setPerId(JsonUtils.getStringValue(item, "perId"));
							data.setPic(JsonUtils.getStringValue(item, "head"));
							data.setRealname(JsonUtils.getStringValue(item, "realname"));
							data.setIsNew(JsonUtils.getIntValue(item, "isNew"));
							data.setSexId(JsonUtils.getIntValue(item, "sexId"));
							data.setSex(JsonUtils.getStringValue(item, "sex"));
							data.setAge(JsonUtils.getStringValue(item, "age"));
							data.setWorks(JsonUtils.getStringValue(item, "works"));
							data.setEdu(JsonUtils.getStringValue(item, "edu"));
							data.setTime(JsonUtils.getStringValue(item, "time"));
							data.setJobName(JsonUtils.getStringValue(item, "jobName"));
							data.setStatus(JsonUtils.getStringValue(item, "status"));
							dataList.add(data);
						}
						
						if (pn == 1) {
							// An empty first page returns before pageNum is incremented or
							// pageFlag set, so paging stays disabled.
							if (arr.size() == 0) {
								statusLayout.showEmpty();
								return;
							}
							
							// The adapter and its click and scroll listeners are set up only once,
							// on the first non-empty first page.
							if (adapter == null) {
								adapter = new PerListAdapter2(getLayoutInflater(), dataList);
								listView.setAdapter(adapter);
								listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										JobSeeList context = JobSeeList.this;
										// Tapping a row opens the full resume only in the company
										// app with a company login; otherwise the company login
										// screen opens.
										if (MyAppUtil.isPerApp(context) || !SecurityUtil.isComLogin()) {
											IntentUtils.comLogin(context);
											return;
										}
										
										Resume_M resume = (Resume_M) parent.getItemAtPosition(position);
										Intent intent = new Intent(context, FullResumeActivity.class);
										intent.putExtra("id", resume.getId());
										intent.putExtra("perId", resume.getPerId());
										startActivity(intent);
									}
								});
									
					            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					            	@Override
					                public void onScrollStateChanged(AbsListView view, int scrollState) {
					            		// Example: with 20 items and positions 12 to 19 visible,
					            		// visibleLastIndex is 12 + 8 = 20, equal to the count, so
					            		// an idle scroll shows the footer and fetches the next
					            		// page if pageFlag allows.
					            		int itemsLastIndex = adapter.getCount();
					                	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
					                			&& visibleLastIndex == itemsLastIndex) {
					                		if (pageFlag) {
						                		showFooterView();
						                		dataTask();
					                		}
					                	}
					            	}

					    			@Override
					            	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
					            		visibleLastIndex = firstVisiableItem + visibleItemCount;
					            	}
					            });
		            } else {
		            	adapter.setDataList(dataList);
		            	adapter.notifyDataSetChanged();
		            }
					
	        		// Only a non-empty page advances pageNum and re-enables paging.
	        		pageNum ++;
	        		pageFlag = true;
	        		statusLayout.hide();
	                
				} else {
					// On later pages an empty array means the end; pageFlag stays false, so
					// scrolling requests nothing more.
					if (arr.size() == 0) {
						ToastDialog.show("已经没有数据了");
					} else {
						adapter.setDataList(dataList);
						adapter.notifyDataSetChanged();

		        		pageNum ++;
		        		pageFlag = true;
					}

					// The footer is removed in both cases once the page has been handled.
					hideFooterView();
				}
			}});
		}
		
		@Override
		public void onFail() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A network failure on page 1 shows the error view, whose retry calls
					// dataTask; on later pages pageFlag stays false, so scrolling does not request
					// again.
					if (pn == 1) {
						statusLayout.showError();
					} else {
						hideFooterView();
						ToastDialog.show("网络连接失败");
					}
				}});
		}});
	}
	
	private void hideFooterView() {
		// The count checks keep the footer from being removed when absent or added twice.
		if (listView.getFooterViewsCount() == 1) {
			listView.removeFooterView(footerView);
		}
	}
	
	private void showFooterView() {
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
	}
}
