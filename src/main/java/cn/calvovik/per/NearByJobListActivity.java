/*
 * Shows job listings near the device: a location client obtains a coordinate, and that result
 * starts a paged HTTP fetch whose JSON array is turned into Job rows for the list. The first page
 * goes through readJSONFeedTask, which builds the adapter and attaches the scroll and click
 * listeners. Later pages go through loadMoreDataTask, which appends to the same dataList and
 * notifies that adapter. pageno, busy, the stored latitude and longitude, and the footer's views
 * are shared by these paths. A jobTypeId of "0" selects the keyword endpoint and any other value
 * the job-type endpoint; a full page holds 20 items.
 */
package cn.calvovik.per;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.bean.Job;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.utils.JobListViewAdapter;
import cn.calvovik.per.view.front.JobView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class NearByJobListActivity extends ListActivity implements AbsListView.OnScrollListener {
	/**
	 * Single backing list for the adapter; both loaders append to it, and item clicks index into
	 * it by list position.
	 */
	private List<Job> dataList = new ArrayList<Job>();
	private JobListViewAdapter adapter;
	private View footer;
	/**
	 * Index of the last visible row as reported by onScroll; the footer counts as a row, so this
	 * equals the number of data rows exactly when the footer is on screen.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Page number sent in every request; it only advances in onScrollStateChanged, so refresh and
	 * moredataRefresh resend the current page.
	 */
	private int pageno = 1;
	private ListView lv;
	/**
	 * Set when a more-data load starts and cleared only after a successful one, so repeated idle
	 * scroll events at the bottom do not start another request meanwhile.
	 */
	private boolean busy = false; // 滚动是否繁忙的标志
	private ProgressBar pg;
	private TextView loadfail, loading;
	private Button moredataRefresh;
	private String jobTypeId, keywords;
	
	public LocationClient mLocationClient = null;	// 定位SDK的客户端
	public BDLocationListener myListener = new MyLocationListener();	// 监听函数,在收到定位结果后触发.
	/**
	 * Filled in by logMsg from the location result and appended to every later request URL; both
	 * stay 0 until the first fix arrives.
	 */
	private double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate; both strings feed the URL builders, and
		// keywords may be null here.
		mLocationClient = new LocationClient(getApplicationContext());
		jobTypeId = getIntent().getStringExtra(JXConstant.JOB_TYPE_ID);// 获取上一个页面传递过来的字符类型
		keywords = getIntent().getStringExtra(JXConstant.JOB_TYPE_NAME);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_joblist_nearby);
		StatusBarUtils.setStatusBar(this);

		// 加载底部刷新页面
		footer = getLayoutInflater().inflate(R.layout.moredata, null);
		lv = getListView();
		// The footer holds the progress bar, loading text, failure text and retry button that the
		// more-data loaders toggle.
		lv.addFooterView(footer);
		pg = (ProgressBar) footer.findViewById(R.id.moredata_pg);
		loadfail = (TextView) footer.findViewById(R.id.moredata_loadfail);
		loading = (TextView) footer.findViewById(R.id.moredata_loading);
		moredataRefresh = (Button) footer.findViewById(R.id.moredata_refresh);
		
		mLocationClient.registerLocationListener(myListener);    //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		option.setScanSpan(0);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//设置需要地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
		// Nothing is requested from the server here; the first page load waits for
		// MyLocationListener to deliver a result and call logMsg.
		mLocationClient.start();

	}

	@Override
	protected void onDestroy() {
		// Undoes the listener registration and client start done in onCreate before the activity
		// is torn down.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * Retry handler for a failed first-page load: restores the loading view and repeats the
	 * request with the current pageno and stored coordinates.
	 */
	public void refresh(View v) {
		findViewById(R.id.nearby_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.nearby_loadingfail).setVisibility(View.GONE);
		findViewById(R.id.nearby_refresh).setVisibility(View.GONE);
		if (jobTypeId.equals("0")) {
			if(keywords == null){
				keywords = "";
			}
			readJSONFeedTask("http://app.jobfinder.example/findjob/nearByJobListByKeywords" + "?jobName=" + Uri.encode(keywords) + "&pageno=" + pageno + "&lat=" + latitude + "&lng=" + longitude);
		} else {
			readJSONFeedTask("http://app.jobfinder.example/findjob/nearByJobList" + "?jobTypeId=" + jobTypeId + "&pageno=" + pageno + "&lat=" + latitude + "&lng=" + longitude);
		}
	}

	/**
	 * Retry handler for the footer after a failed more-data load; it resends the current pageno,
	 * which onScrollStateChanged already advanced before the failed attempt.
	 */
	public void moredataRefresh(View v) {
		loading.setVisibility(View.VISIBLE);
		pg.setVisibility(View.VISIBLE);
		loadfail.setVisibility(View.GONE);
		moredataRefresh.setVisibility(View.GONE);
		if (jobTypeId.equals("0")) {
			if(keywords == null){
				keywords = "";
			}
			loadMoreDataTask("http://app.jobfinder.example/findjob/nearByJobListByKeywords" + "?jobName=" + Uri.encode(keywords) + "&pageno=" + pageno + "&lat=" + latitude + "&lng=" + longitude);
		} else {
			loadMoreDataTask("http://app.jobfinder.example/findjob/nearByJobList" + "?jobTypeId=" + jobTypeId + "&pageno=" + pageno + "&lat=" + latitude + "&lng=" + longitude);
		}
	}

	/**
	 * Fetches a page and on success builds the list for the first time; onFail swaps the loading
	 * view for the failure view and the retry button handled by refresh.
	 */
	private void readJSONFeedTask(String url) {

		NetUtils.builder().url(url).get(new NetUtils.CallBack() {
			
			@Override
			public void onSuccess(final String value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.nearby_loadlayout).setVisibility(View.GONE);
						JSONArray array = JSON.parseArray(value);
						// An empty first page shows the no-results view and returns before any
						// adapter or listener is attached.
						if (array.size() == 0) {
							findViewById(R.id.nearby_noload).setVisibility(View.VISIBLE);
							return;
						}
						// Fewer than 20 items means no further page, so the footer's loading
						// indicators are hidden.
						if (array.size() < 20) {
							loading.setVisibility(View.GONE);
							pg.setVisibility(View.GONE);
						}

						lv.setVisibility(View.VISIBLE);

						for (int i = 0; i < array.size(); i++) {
							JSONObject json_data = array.getJSONObject(i);
							Job job = new Job();
							job.setJobId(JsonUtils.getIntValue(json_data, "jobId"));
							job.setJobName(JsonUtils.getStringValue(json_data, "jobName"));
							job.setComName(JsonUtils.getStringValue(json_data, "comName"));
							job.setSalary(JsonUtils.getStringValue(json_data, "salary"));
							job.setLastUpdateTime(JsonUtils.getStringValue(json_data, "lastUpdateTime"));
							
							String distance = JsonUtils.getStringValue(json_data, "distance");
							// Distance arrives in metres: under 1 km the raw string is shown with
							// 米, otherwise kilometres with one decimal, e.g. 850 gives "850米" and
							// 2345 gives 2.345, shown as "2.3公里".
							double kmVal = JsonUtils.getDoubleValue(json_data, "distance") / 1000;
							job.setDistance(kmVal < 1 ? distance + "米" : String.format("%.1f", kmVal) + "公里");
							
							String works = JsonUtils.getStringValue(json_data, "works");
							String edus = JsonUtils.getStringValue(json_data, "edus");
							String sex = JsonUtils.getStringValue(json_data, "sex");

							// Joins the non-empty values of works, edus and sex with "/" between
							// them, e.g. A, B, C gives "A/B/C"; A, "", C gives "A/C"; "", B, ""
							// gives "B"; all empty gives "".
							StringBuilder sb = new StringBuilder();
							if (!works.equals("")) {
								sb.append(works);// 工作
								if (!edus.equals("") || !sex.equals("")) {
									sb.append("/");// 分隔符
									if (edus.equals("") || sex.equals("")) {
										sb.append(edus);// 学历
										sb.append(sex);// 性别
									} else {
										sb.append(edus);// 学历
										sb.append("/");// 分隔符
										sb.append(sex);// 性别
									}
								}
							} else {
								if (!edus.equals("") && !sex.equals("")) {
									sb.append(edus);// 学历
									sb.append("/");// 分隔符
									sb.append(sex);// 性别
								} else {
									sb.append(edus);// 学历
									sb.append(sex);// 性别
								}
							}

							job.setTemp(sb.toString());

							dataList.add(job);
						}

						// A new adapter is built over the shared dataList each time this success
						// path runs.
						adapter = new JobListViewAdapter(getLayoutInflater(), dataList);

						setListAdapter(adapter);
						
						lv.setOnScrollListener(NearByJobListActivity.this);
						
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Positions at or past the data size belong to the footer and open
								// nothing.
								if (position >= dataList.size()) {
									return;
								}
								//从list中取当前对象
								Job currentObj = dataList.get(position);
								//获取当前对象的id
								int jobId = currentObj.getJobId();
								
								Intent intent = new Intent(NearByJobListActivity.this, JobView.class);
								intent.putExtra("jobId", jobId);
								startActivity(intent);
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
						findViewById(R.id.nearby_loading).setVisibility(View.GONE);
						findViewById(R.id.nearby_loadingfail).setVisibility(View.VISIBLE);
						findViewById(R.id.nearby_refresh).setVisibility(View.VISIBLE);
					}
				});
				
			}
			
		});

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer sits right after the data rows, so its index equals the adapter's count.
		int itemsLastIndex = adapter.getCount(); // 数据项数量,即底部加载项的索引
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex && !busy) {
			// Paging continues only while pageno equals count/20, i.e. every page so far came back
			// full: 20 rows with pageno 1 requests page 2, while 15 rows gives 15/20 = 0, so the
			// footer is removed and the no-data message shown.
			busy = true;
			// 底部一项需要加载了
			if (pageno + 1 == (adapter.getCount() / 20) + 1) {
				pageno++;
				if (jobTypeId.equals("0")) {
					if(keywords == null){	// 关键字为空时出现的情况
						keywords = "";
					}
					loadMoreDataTask("http://app.jobfinder.example/findjob/nearByJobListByKeywords" + "?jobName=" + Uri.encode(keywords) + "&pageno=" + pageno + "&lat=" + latitude + "&lng=" + longitude);
				} else {
					loadMoreDataTask("http://app.jobfinder.example/findjob/nearByJobList" + "?jobTypeId=" + jobTypeId + "&pageno=" + pageno + "&lat=" + latitude + "&lng=" + longitude);
				}
			} else {
				lv.removeFooterView(footer);
				AndroidUtils.showMsg(JXConstant.MSG_NODATA);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Last visible index, footer included; onScrollStateChanged compares it with the data
		// count.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * Fetches the next page and appends it; on success it clears busy and refreshes the existing
	 * adapter, so it relies on readJSONFeedTask having created one. On failure the footer switches
	 * to its failure text and the retry button handled by moredataRefresh.
	 */
	private void loadMoreDataTask(String url) {
		
		NetUtils.builder().url(url).get(new NetUtils.CallBack() {

			@Override
			public void onSuccess(final String value) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						JSONArray array = JSON.parseArray(value);

						// Same short-page rule as the first load: fewer than 20 rows hides the
						// footer's loading indicators.
						if (array.size() < 20) {
							loading.setVisibility(View.GONE);
							pg.setVisibility(View.GONE);
						}

						for (int i = 0; i < array.size(); i++) {
							 JSONObject json_data = array.getJSONObject(i);
							Job job = new Job();
							job.setJobId(JsonUtils.getIntValue(json_data, "jobId"));
							job.setJobName(JsonUtils.getStringValue(json_data, "jobName"));
							job.setComName(JsonUtils.getStringValue(json_data, "comName"));
							job.setSalary(JsonUtils.getStringValue(json_data, "salary"));
							job.setLastUpdateTime(JsonUtils.getStringValue(json_data, "lastUpdateTime"));

							String distance = JsonUtils.getStringValue(json_data, "distance");
							// Same metre and kilometre formatting, and same works/edus/sex
							// joining, as in readJSONFeedTask.
							double kmVal = JsonUtils.getDoubleValue(json_data, "distance") / 1000;
							job.setDistance(kmVal < 1 ? distance + "米" : String.format("%.1f", kmVal) + "公里");

							String works = JsonUtils.getStringValue(json_data, "works");
							String edus = JsonUtils.getStringValue(json_data, "edus");
							String sex = JsonUtils.getStringValue(json_data, "sex");

							StringBuilder sb = new StringBuilder();
							if (!works.equals("")) {
								sb.append(works);// 工作
								if (!edus.equals("") || !sex.equals("")) {
									sb.append("/");// 分隔符
									if (edus.equals("") || sex.equals("")) {
										sb.append(edus);// 学历
										sb.append(sex);// 性别
									} else {
										sb.append(edus);// 学历
										sb.append("/");// 分隔符
										sb.append(sex);// 性别
									}
								}
							} else {
								if (!edus.equals("") && !sex.equals("")) {
									sb.append(edus);// 学历
									sb.append("/");// 分隔符
									sb.append(sex);// 性别
								} else {
									sb.append(edus);// 学历
									sb.append(sex);// 性别
								}
							}

							job.setTemp(sb.toString());
							dataList.add(job);
						}

						busy = false; // 重置滚动是否繁忙标志
						adapter.setDataList(dataList);
						adapter.notifyDataSetChanged();
						
					}
				});
				
			}

			@Override
			public void onFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading.setVisibility(View.GONE);
						pg.setVisibility(View.GONE);
						loadfail.setVisibility(View.VISIBLE);
						moredataRefresh.setVisibility(View.VISIBLE);
					}
				});
				
			}

		});

	}
	
	// 地理定位后回调函数
	public void logMsg(double latitude, double longitude) {
		// Stores the fix for all later page URLs, then loads the current page as the first page of
		// the list.
		this.latitude = latitude;
		this.longitude = longitude;
		if (jobTypeId.equals("0")) {
			if(keywords == null){	// 关键字为空时出现的情况
				keywords = "";
			}
			readJSONFeedTask("http://app.jobfinder.example/findjob/nearByJobListByKeywords" + "?jobName=" + Uri.encode(keywords) + "&pageno=" + pageno + "&lat=" + latitude + "&lng=" + longitude);
		} else {
			readJSONFeedTask("http://app.jobfinder.example/findjob/nearByJobList" + "?jobTypeId=" + jobTypeId + "&pageno=" + pageno + "&lat=" + latitude + "&lng=" + longitude);
		}
	}
	
	// 实现定位回调监听
	public class MyLocationListener implements BDLocationListener{

		/**
		 * Runs for each location result delivered to the client; a null result is ignored.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
                return ;
			
            StringBuilder sb = new StringBuilder(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append(location.getDirection());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
            } 
            // Every non-null result reaches logMsg, which starts a first-page load, and the
            // result's address string is then shown as a message.
            logMsg(location.getLatitude(), location.getLongitude());		// 按定位结果加载附近职位
            AndroidUtils.showMsg(location.getAddrStr());
            
		}
	}

}
