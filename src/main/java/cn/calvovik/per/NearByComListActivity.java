/*
 * Shows a paged list of companies near the device. onCreate reads the industry id and keywords
 * from the intent, adds a footer row that works as the load-more indicator, and starts a single
 * location request. When the fix arrives, MyLocationListener passes the coordinates to logMsg,
 * which stores them and loads the first page with ReadJSONFeedTask. Scrolling to the end while
 * idle runs loadMoreDataTask for the next page, and the busy flag blocks a second load until a
 * load succeeds. Both loaders append to the shared dataList, and tapping a row opens either the
 * company page or its job list.
 */
package cn.calvovik.per;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.bean.Com;
import cn.calvovik.per.utils.ComListViewAdapter;
import cn.calvovik.per.utils.JXConstant;
import cn.calvovik.per.view.front.ComView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/***************************************
 * 类说明：附近的企业列表页
 ***************************************/
public class NearByComListActivity extends  ListActivity implements AbsListView.OnScrollListener{

	/**
	 * Created in onCreate; onDestroy unregisters the listener and stops the client.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Defaults to 0 when the intent carries no industry id.
	 */
	private int comTypeId = 0;//行业分类id
	/**
	 * A null extra is replaced with an empty string before any request URL is built.
	 */
	private String keywords	;//关键字，在搜索公司的时候使用

	private ListView lv;
	private ComListViewAdapter adapter;
	private List<Com> dataList = new ArrayList<>();

	private View footer;
	private ProgressBar pg;
	private TextView loadfail, loading;
	private Button moredataRefresh;

	/**
	 * Set in onScroll and compared with adapter.getCount() in onScrollStateChanged to detect
	 * scrolling to the end of the list.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Sent as pn. It starts at 1, and onScrollStateChanged advances it before each load-more
	 * request.
	 */
	private int pageno = 1;
	private boolean busy = false;//计数标记，用来标定在刷新数据还未完成时，又促发了刷新事件，过滤后者


	/**
	 * Both stay 0.0 until logMsg stores the first location fix.
	 */
	private double latitude;
	private double longitude;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		mLocationClient = new LocationClient(getApplicationContext());

		
		comTypeId = getIntent().getIntExtra(JXConstant.COM_TYPE_ID, 0);
		keywords = getIntent().getStringExtra("keywords");
		if(keywords == null)
		{
			keywords = "";
		}
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comlist);
		StatusBarUtils.setStatusBar(NearByComListActivity.this);

		footer = getLayoutInflater().inflate(R.layout.moredata, null);

		lv = getListView();
		lv.addFooterView(footer);//这里必须要在setAdapter函数前

		pg = (ProgressBar) footer.findViewById(R.id.moredata_pg);
		loadfail = (TextView) footer.findViewById(R.id.moredata_loadfail);
		loading = (TextView) footer.findViewById(R.id.moredata_loading);
		moredataRefresh = (Button) footer.findViewById(R.id.moredata_refresh);

		mLocationClient.registerLocationListener(myListener);    //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，
		option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
		mLocationClient.setLocOption(option);
		// With a scan span of 0 a single fix is requested, and its callback drives the first page
		// load.
		mLocationClient.start();
	}


	@Override
	protected void onDestroy() {
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}

	public void goBack(View view)
	{
		finish();
	}
	
	/**
	 * Retry for the first page. It restores the loading views and reissues the request with the
	 * current pageno and coordinates.
	 */
	public void refresh(View view)
	{
		findViewById(R.id.comlist_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.comlist_loadingfail).setVisibility(View.GONE);
		findViewById(R.id.comlist_refresh).setVisibility(View.GONE);
		
		ReadJSONFeedTask();
	}


	/**
	 * Retry button in the footer. It re-requests the same pageno, which onScrollStateChanged has
	 * already advanced, and busy is still true from the failed attempt.
	 */
	public void moredataRefresh(View view) {
		loading.setVisibility(View.VISIBLE);
		pg.setVisibility(View.VISIBLE);
		loadfail.setVisibility(View.GONE);
		moredataRefresh.setVisibility(View.GONE);
		loadMoreDataTask();
	}

	private void ReadJSONFeedTask() {
		// keywords is URL-encoded, and the coordinates are appended as plain double text.
		String url = "http://app.jobs.example/ap/nearComList?industryId=" + comTypeId + "&pn=" + pageno+"&keywords="+Uri.encode(keywords)+"&lat="+latitude+"&lng="+longitude;

		NetUtils.builder().url(url).get(new NetUtils.CallBack() {
			@Override
			public void onSuccess(String result) {
				// The response is parsed on the callback's thread; all view changes are posted to
				// the UI thread.
				final JSONArray jsonArray = JSONArray.parseArray(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.comlist_loadlayout).setVisibility(View.GONE);

						// An empty page shows the no-result view and leaves the list hidden. Fewer
						// than 15 rows is treated as the last page, so 7 rows hide the footer's
						// spinner and text.
						if (jsonArray.size() == 0) {
							findViewById(R.id.comlist_noload).setVisibility(View.VISIBLE);
							return;
						} else if (jsonArray.size() < 15) {
							loading.setVisibility(View.GONE);
							pg.setVisibility(View.GONE);
						}

						lv.setVisibility(View.VISIBLE);

						Com com;
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							com = new Com();
							com.setcId(JsonUtils.getIntValue(jsonObject, "cid"));
							com.setComName(JsonUtils.getStringValue(jsonObject, "comName"));
							com.setLastUpdateTime(JsonUtils.getStringValue(jsonObject, "lastUpdateTime"));
							com.setComId(JsonUtils.getStringValue(jsonObject,"comId"));

							if (jsonObject.containsKey("jobList")) {
								JSONArray jsonArray_2 = jsonObject.getJSONArray("jobList");
								List<String> jobNameList = new ArrayList<String>();
								for (int j = 0; j < jsonArray_2.size(); j++) {
									JSONObject object_2 = jsonArray_2.getJSONObject(j);
									String jn = object_2.getString("jobName");
									jobNameList.add(jn);
								}

								com.setJobNameList(jobNameList);
							}
							
							String distanceM = JsonUtils.getStringValue(jsonObject, "distance");
							// distance is divided by 1000 to get kilometres. Below 1 the server's
							// own text gets 米 appended, so 850 gives 850米. Otherwise it is printed
							// with one decimal, so 2345 gives 2.3公里.
							double m = jsonObject.getDouble("distance")/1000;
							if(m<1){
								distanceM = distanceM + "米";
							}else{
								distanceM = String.format("%.1f",m) + "公里";
							}
							
							com.setDistance(distanceM);
							
							dataList.add(com);
						}

						// A new adapter is built over dataList. The scroll listener is attached
						// only after this, because onScrollStateChanged reads adapter.
						adapter = new ComListViewAdapter(getLayoutInflater(), dataList);
						setListAdapter(adapter);
						lv.setOnScrollListener(NearByComListActivity.this);

						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Positions at or past dataList.size() belong to the footer row
								// and are ignored.
								if (position >= dataList.size()) {
									return;
								}
								Com com = (Com) parent.getItemAtPosition(position);
								
								List<String> jobNameList = com.getJobNameList();
								// A company without job names opens ComView by its numeric cid;
								// otherwise its job list opens, keyed by the comId string.
								if (jobNameList == null || jobNameList.isEmpty()) {
									int cid = com.getcId();
									Intent intent = new Intent(NearByComListActivity.this, ComView.class);
									intent.putExtra("cId", cid);
									startActivity(intent);
								}else{
									
									Intent intent = new Intent(NearByComListActivity.this, JobListOfComActivity.class);
									intent.putExtra(JXConstant.PARAM, com.getComId());
									startActivity(intent);
								}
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
						findViewById(R.id.comlist_loading).setVisibility(View.GONE);
						findViewById(R.id.comlist_loadingfail).setVisibility(View.VISIBLE);
						findViewById(R.id.comlist_refresh).setVisibility(View.VISIBLE);
					}
				});

			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount();
		// A load starts only when the list is idle, the last visible index equals the adapter
		// count, and no other load is running.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex && busy==false)
		{
		    busy = true;
		    // Integer division makes this pageno == count/15. With pageno 1 and 15 items, 15/15 =
		    // 1, so page 2 loads. With pageno 2 and 22 items, 22/15 = 1, so the footer is removed
		    // and busy stays true, which stops all further loads.
		    if(pageno+1 ==adapter.getCount()/15+1)//如果夹在的这一页是第（pageno+1）页，则加载，否则过滤后面不连续的加载
		    {
		    	pageno++;
		    	loadMoreDataTask();
		    }else{
				lv.removeFooterView(footer);
		    	showToast("已经没有数据了");
		    }
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Index of the last row on screen, footer included, e.g. first 10 with 6 visible gives 15.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;	
	}

	private void loadMoreDataTask() {
		String url = "http://app.jobs.example/ap/nearComList?industryId=" + comTypeId + "&pn=" + pageno+"&keywords="+Uri.encode(keywords)+"&lat="+latitude+"&lng="+longitude;
		NetUtils.builder().url(url).get(new NetUtils.CallBack() {
			@Override
			public void onSuccess(String result) {
				// Parses the page the same way as ReadJSONFeedTask, but appends to the existing
				// dataList and keeps the current adapter.
				final JSONArray jsonArray = JSON.parseArray(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (jsonArray.size() < 15) {
							loading.setVisibility(View.GONE);
							pg.setVisibility(View.GONE);
						}

						Com com;
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							com = new Com();
							com.setcId(JsonUtils.getIntValue(jsonObject, "cid"));
							com.setComName(JsonUtils.getStringValue(jsonObject, "comName"));
							com.setLastUpdateTime(JsonUtils.getStringValue(jsonObject, "lastUpdateTime"));
							com.setComId(JsonUtils.getStringValue(jsonObject,"comId"));

							if (jsonObject.containsKey("jobList")) {
								JSONArray jsonArray_2 = jsonObject.getJSONArray("jobList");
								List<String> jobNameList = new ArrayList<String>();
								for (int j = 0; j < jsonArray_2.size(); j++) {
									JSONObject object_2 = jsonArray_2.getJSONObject(j);
									String jn = object_2.getString("jobName");
									jobNameList.add(jn);
								}

								com.setJobNameList(jobNameList);
							}
							
							String distanceM = JsonUtils.getStringValue(jsonObject, "distance");
							double m = jsonObject.getDouble("distance")/1000;
							if(m<1){
								distanceM = distanceM + "米";
							}else{
								distanceM = String.format("%.1f",m) + "公里";
							}
							
							com.setDistance(distanceM);
							
							dataList.add(com);
						}

						adapter.setDataList(dataList);
						// busy is cleared only on success, which allows the next scroll-triggered
						// load.
						busy = false;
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
						// On failure the retry button appears. busy stays true, so scrolling
						// cannot start another load until moredataRefresh succeeds.
						loadfail.setVisibility(View.VISIBLE);
						moredataRefresh.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}
	
	
	/**
	 * Each location callback stores the coordinates here and issues a first-page request with
	 * them.
	 */
	public void logMsg(double latitude, double longitude){
		
		this.latitude = latitude;
		this.longitude = longitude;
		ReadJSONFeedTask();
		
	}
	
	
	
	/*显示消息提示*/
	public void showToast(String msg) {
		// Uses the custom my_toast layout, puts the text in TextViewInfo and leaves the duration
		// at the default.
		View toastRoot = getLayoutInflater().inflate(R.layout.my_toast, null);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(toastRoot);
		TextView tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
		tv.setText(msg);
		toast.show();
	}

	
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
            // A null location is dropped, and no page load happens for it.
            if (location == null)
                return;
            StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                /**
                 * 时间也可以使用systemClock.elapsedRealtime()方法 获取的是自从开机以来，每次回调的时间；
                 * location.getTime() 是指服务端出本次结果的时间，如果位置不发生变化，则时间不变
                 */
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
                sb.append("\nspeed : ").append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ").append(location.getSatelliteNumber());// 获取卫星数
                sb.append("\ndirection : ");//获取设备当前朝向
                sb.append("\naddr : ").append(location.getAddrStr());
                //获取定位类型、定位错误返回码，具体信息可以查看百度定位SDK的开发指南
                sb.append(location.getDirection());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
                sb.append("\naddr : ").append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ").append(location.getOperators());
            }
            	
			// The coordinates are passed on whatever the location type is, and the address string
			// is then shown as a toast.
			logMsg(location.getLatitude(), location.getLongitude());
            	showToast(location.getAddrStr());
    }
	}
}
