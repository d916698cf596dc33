/*
 * Shows a paged list of jobs, either near the device's location or in one chosen area, and opens a
 * job's detail screen when a row is tapped. On create the screen asks for location permission
 * through the dispatcher. Once permission is granted, location() starts a client whose callback
 * stores the coordinates and calls initLoad for page 1. Tapping an area turns isNearData off, and
 * nothing in this class turns it back on, then reloads page 1 for that area. initLoad replaces the
 * list and resets pageNum, while loadMore fetches pageNum + 1 from the same source and appends it.
 * Both parse the JSON array with the converter for the mode captured when the request was sent,
 * and post view changes to the UI thread.
 */
package cn.calvovik.per.view.front.jobs;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.MyLocationClient;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.model.JobDTO;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.calvovik.per.R;
import cn.calvovik.per.view.front.JobView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 附近岗位
 */
@RuntimePermissions
public class NearJobsView extends BaseActivity {

  /**
   * Last coordinates from the location callback. Both stay 0 until the first fix, and near-job
   * requests send them as lng and lat.
   */
  private double latitude;
  private double longitude;

  /**
   * Fixed list of areas with ids 0 to 6. selectArea looks up a name by the tapped view's tag, so
   * each tag must be a valid index into this list.
   */
  private List<DictDTO> areaList;
  // 当前选中的区域
  private String selectedArea;

  private NearJobsAdapter adapter;
  private StatusLayout statusLayout;
  // 当前页码
  private int pageNum = 1;
  // 是否为附近岗位数据
  private boolean isNearData = true;

  /**
   * Builds the toolbar, area panel, list and listeners before the permission check, because the
   * location callback ends in initLoad, which uses statusLayout and adapter.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nearjobs);
    StatusBarUtils.setStatusBar(this);

    ((TextView) findViewById(R.id.nav_title)).setText("附近岗位");
    findViewById(R.id.nav_left).setOnClickListener(v -> finish());

    // The right toolbar button toggles the area panel between visible and gone.
    findViewById(R.id.nav_right).setOnClickListener(v -> {
      if (findViewById(R.id.areaLayout).getVisibility() == View.VISIBLE) {
        findViewById(R.id.areaLayout).setVisibility(View.GONE);
      } else {
        findViewById(R.id.areaLayout).setVisibility(View.VISIBLE);
      }
    });

    areaList = new ArrayList<>();
    areaList.add(new DictDTO(0, "平望"));
    areaList.add(new DictDTO(1, "桃源"));
    areaList.add(new DictDTO(2, "震泽"));
    areaList.add(new DictDTO(3, "汾湖"));
    areaList.add(new DictDTO(4, "松陵"));
    areaList.add(new DictDTO(5, "同里"));
    areaList.add(new DictDTO(6, "七都"));

    // Defaults the area name to the first entry so an area request has a name, although loading
    // starts in near-jobs mode.
    selectedArea = areaList.get(0).getName();

    statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
    RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
    mLayoutManager.setOrientation(RecyclerView.VERTICAL);
    mRecyclerView.setLayoutManager(mLayoutManager);
    adapter = new NearJobsAdapter();

    // Opens the job detail screen, passing the tapped row's job id under the key jobId.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      JobDTO data = (JobDTO) adapter.getData().get(position);
      Intent job = new Intent(this, JobView.class);
      job.putExtra("jobId", data.getId());
      startActivity(job);
    });

    // Reaching the end of the list triggers loadMore for the next page.
    adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
    mRecyclerView.setAdapter(adapter);

    // The first list load waits for the location callback, which then calls initLoad. Location
    // starts once its permission is granted.
    NearJobsViewPermissionsDispatcher.locationWithPermissionCheck(this);
  }

  /**
   * Hands the system's answer to the dispatcher, which starts location only when the grant check
   * passes. Otherwise nothing is loaded.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    NearJobsViewPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * 定位数据转换
   */
  private List<JobDTO> convertData(JSONArray array) {
    // Maps the near-jobs response, whose keys differ from the area response (job, com, works,
    // time), and also copies distance. A null or empty array gives an empty list, which callers
    // treat as no data, and a missing jobId becomes 0.
    List<JobDTO> result = new ArrayList<>();
    if (array != null && array.size() > 0) {
      for (int i = 0; i < array.size(); i++) {
        JSONObject data = array.getJSONObject(i);
        int id = data.getIntValue("jobId");
        String logo = data.getString("logo");
        String jobName = data.getString("job");
        String companyName = data.getString("com");
        String salary = data.getString("salary");
        String requiredNum = data.getString("works");
        String update = data.getString("time");
        String distance = data.getString("distance");

        JobDTO jobDTO = new JobDTO();
        jobDTO.setId(id);
        jobDTO.setLogo(logo);
        jobDTO.setJobName(jobName);
        jobDTO.setComName(companyName);
        jobDTO.setDealStr(salary);
        jobDTO.setWorksStr(requiredNum);
        jobDTO.setTime(update);
        jobDTO.setDistance(distance);
        result.add(jobDTO);
      }
    }

    return result;
  }

  /**
   * 区域数据转换
   */
  private List<JobDTO> convertDataOfArea(JSONArray array) {
    // Maps the area response using keys that match the entity's own fields. Unlike convertData
    // there is no null check, so array must not be null here, and no distance is set.
    List<JobDTO> result = new ArrayList<>();
    for (int i = 0; i < array.size(); i++) {
      JSONObject data = array.getJSONObject(i);

      int id = JsonUtils.getIntValue(data, "id");
      String jobName = JsonUtils.getStringValue(data, "jobName");
      String companyName = JsonUtils.getStringValue(data, "comName");
      String salary = JsonUtils.getStringValue(data, "dealStr");
      String update = JsonUtils.getStringValue(data, "updateTimeStr");
      String requiredNum = JsonUtils.getStringValue(data, "worksStr");
      String logo = data.getString("logo");

      JobDTO jobDTO = new JobDTO();
      jobDTO.setId(id);
      jobDTO.setLogo(logo);
      jobDTO.setJobName(jobName);
      jobDTO.setComName(companyName);
      jobDTO.setDealStr(salary);
      jobDTO.setWorksStr(requiredNum);
      jobDTO.setTime(update);
      result.add(jobDTO);
    }

    return result;
  }

  /**
   * 区域切换
   *
   * @param view 区域
   */
  public void selectArea(View view) {
    ((TextView) findViewById(R.id.pingwang)).setTextColor(getResources().getColor(R.color.text_black));
    ((TextView) findViewById(R.id.taoyuan)).setTextColor(getResources().getColor(R.color.text_black));
    ((TextView) findViewById(R.id.zhenze)).setTextColor(getResources().getColor(R.color.text_black));
    ((TextView) findViewById(R.id.fenhu)).setTextColor(getResources().getColor(R.color.text_black));
    ((TextView) findViewById(R.id.songling)).setTextColor(getResources().getColor(R.color.text_black));
    ((TextView) findViewById(R.id.tongli)).setTextColor(getResources().getColor(R.color.text_black));
    ((TextView) findViewById(R.id.qidu)).setTextColor(getResources().getColor(R.color.text_black));

    ((TextView) view).setTextColor(getResources().getColor(R.color.text_orange));

    // Once an area is picked the screen stays in area mode, so initLoad and loadMore use the area
    // endpoint from here on.
    isNearData = false;
    // 获取区域编号
    String index = String.valueOf(view.getTag());
    // The tag is parsed as an index into areaList. For example, a tag of "3" selects the fourth
    // entry.
    int areaNo = Integer.parseInt(index);
    selectedArea = areaList.get(areaNo).getName();
    initLoad();
  }

  /**
   * Requests page 1 of the current mode and, on success with data, replaces the list and resets
   * pageNum to 1. An empty result shows the empty state and leaves pageNum and the old list
   * unchanged.
   */
  private void initLoad() {
    // 网络请求开始，显示加载中
    statusLayout.showLoading();

    // Captures the mode now so the callback parses the response with the converter for the
    // endpoint actually called, even if the user picks an area before the response arrives.
    final boolean nearRequest = isNearData;
    (nearRequest
            ? NetUtils.builder()
              .url("https://app.jobs.example/front/nearJobs")
              .add("int1", 1)
              .add("lng", String.valueOf(longitude))
              .add("lat", String.valueOf(latitude))
            : NetUtils.builder()
              .url("https://app.jobs.example/app/jobListByArea")
              .add("pn", 1)
              .add("area", selectedArea)).post(new NetUtils.CallBack() {
      @Override
      public void onSuccess(final String response) {
        JSONArray array = JSON.parseArray(response);
        List<JobDTO> jobList;
        // The mode is the one captured when the request was sent.
        if (nearRequest) {
          jobList = convertData(array);
        } else {
          jobList = convertDataOfArea(array);
        }
        if (jobList.isEmpty()) {
          // View changes are posted with runOnUiThread rather than assuming the callback runs on
          // the main thread.
          runOnUiThread(() -> statusLayout.showEmpty());
        } else {
          // pageNum is reset only when page 1 has data, so the next loadMore asks for page 2.
          pageNum = 1;
          runOnUiThread(() -> {
            adapter.setNewInstance(jobList);
            ((RecyclerView) findViewById(R.id.recyclerView)).scrollToPosition(0);
            statusLayout.hide();
          });
        }
      }

      @Override
      public void onFail() {
        runOnUiThread(() -> statusLayout.showError());
      }
    });
  }

  /**
   * Asks for the page after pageNum from the same source as initLoad. pageNum advances only when
   * that page has jobs, so a failed page is requested again on retry. For example, with pageNum 2
   * it requests page 3 and sets pageNum to 3 only if jobs come back.
   */
  private void loadMore() {
    int newPageNum = pageNum + 1;

    final boolean nearRequest = isNearData;
    (nearRequest
            ? NetUtils.builder()
              .url("https://app.jobs.example/front/nearJobs")
              .add("int1", newPageNum)
              .add("lng", String.valueOf(longitude))
              .add("lat", String.valueOf(latitude))
            : NetUtils.builder()
              .url("https://app.jobs.example/app/jobListByArea")
              .add("pn", newPageNum)
              .add("area", selectedArea)).post(new NetUtils.CallBack() {
      @Override
      public void onSuccess(final String response) {
        JSONArray array = JSON.parseArray(response);
        List<JobDTO> jobList;
        // The mode is the one captured when the request was sent.
        if (nearRequest) {
          jobList = convertData(array);
        } else {
          jobList = convertDataOfArea(array);
        }
        if (jobList.isEmpty()) {
          // An empty page marks the end, so the load-more module stops asking for further pages.
          runOnUiThread(() -> adapter.getLoadMoreModule().loadMoreEnd());
        } else {
          pageNum = newPageNum;
          runOnUiThread(() -> {
            adapter.addData(jobList);
            adapter.getLoadMoreModule().loadMoreComplete();
          });
        }
      }

      @Override
      public void onFail() {
        runOnUiThread(() -> adapter.getLoadMoreModule().loadMoreFail());
      }
    });
  }

  /**
   * Stores the fix and reloads page 1. The fields must be set before initLoad because it reads
   * them when building the request.
   */
  private void receiveLocation(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
    initLoad();
  }

  /**
   * Reached only through the dispatcher once location permission is held. Each coordinate callback
   * from the client goes to receiveLocation.
   */
  @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
  void location() {
    MyLocationClient client = new MyLocationClient(getApplicationContext(), new MyLocationClient.CallBack() {
      @Override
      public void onReceiveLocation(BDLocation bdLocation) {
      }

      // The client reports longitude first, so the arguments are swapped here to match
      // receiveLocation's latitude-first order.
      @Override
      public void onReceiveLocation(double longitude, double latitude) {
        receiveLocation(latitude, longitude);
      }
    });
    client.start();
  }
}
