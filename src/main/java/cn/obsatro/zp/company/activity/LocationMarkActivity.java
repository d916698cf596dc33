/*
 * Lets a company account choose its location on a map and send it to the server. The screen starts
 * from a place passed in the launch intent if one is given, and otherwise from the device's
 * current position. It centers the map there and lists nearby points of interest, and each
 * finished pan or zoom repeats that nearby search at the new center. Typing in the search box
 * hides the map and runs a keyword suggestion search, whose uids are then resolved into detailed
 * places. Both kinds of search share one adapter and one status layout, and tapping a row's child
 * view posts that place to the server.
 */
package cn.obsatro.zp.company.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.MyLocationClient;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.adapter.LocationAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.LocationDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class LocationMarkActivity extends BaseActivity {

    /**
     * Shows loading, empty or no overlay on top of the result list; it is assigned in
     * initRecycler, so it must exist before the first search starts.
     */
    private StatusLayout statusLayout;
    private MapView mapView;
    /**
     * Created lazily by initPoiSearch and shared by nearby searches and detail lookups; one
     * listener handles both kinds of result, and onDestroy releases it.
     */
    private PoiSearch poiSearch;
    /**
     * Created on the first non-empty keyword and reused for later keystrokes; stays null if the
     * user never types.
     */
    private SuggestionSearch sugSearch;

    /**
     * Only created when the intent carried no usable location; otherwise it stays null, which is
     * why onDestroy checks it before stopping.
     */
    private MyLocationClient locationClient;

    private LocationAdapter adapter;

    /**
     * Place passed in by the caller, or null. It is used to center the map at startup and to mark
     * the result row whose name matches as selected.
     */
    private LocationDTO mLoc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zp_company_activity_locationmark);

        String name = getIntent().getStringExtra("name");
        String address = getIntent().getStringExtra("address");
        // Missing coordinate extras default to 0, which fails the positive check below, so a
        // partial intent falls back to the device location; for example lat 31.3 with no lng
        // leaves mLoc null.
        double lng = getIntent().getDoubleExtra("lng", 0);
        double lat = getIntent().getDoubleExtra("lat", 0);
        // All four values must be present, and both coordinates must be strictly greater than
        // zero, before the intent location is trusted as the starting point.
        if (StringUtils.isNotEmpty(name)
                && StringUtils.isNotEmpty(address)
                && lat > 0
                && lng > 0) {
            mLoc = new LocationDTO();
            mLoc.setName(name);
            mLoc.setAddress(address);
            mLoc.setLat(lat);
            mLoc.setLng(lng);
        }

        initNav();

        initSearch();

        // initRecycler must run before initMap, because initMap can call searchPoi at once when
        // mLoc is set, and searchPoi uses statusLayout.
        initRecycler();

        initMap();
    }

    private void initNav() {
        TextView title = findViewById(R.id.nav_title);
        title.setText("公司位置");

        View back = findViewById(R.id.nav_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void initSearch() {
        final EditText search = findViewById(R.id.search);
        // Gaining focus switches to search mode: the map area is hidden, the cancel button is
        // shown, and the right margin drops to 0 so the field runs up to cancel. Losing focus
        // restores the map and a 15dp margin on both sides.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                    findViewById(R.id.mapLayout).setVisibility(View.GONE);

                    LinearLayout searchView = findViewById(R.id.searchView);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchView.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    layoutParams.leftMargin = AndroidUtils.dp2px(15);
                    searchView.setLayoutParams(layoutParams);

                } else {
                    findViewById(R.id.cancel).setVisibility(View.GONE);
                    findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);

                    LinearLayout searchView = findViewById(R.id.searchView);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchView.getLayoutParams();
                    layoutParams.rightMargin = AndroidUtils.dp2px(15);
                    layoutParams.leftMargin = AndroidUtils.dp2px(15);
                    searchView.setLayoutParams(layoutParams);
                }
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus triggers the focus listener's else branch, which brings the map
                // back; the typed text and the current list contents are left as they are.
                search.clearFocus();
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting the last character starts no search, so the list keeps whatever results
                // it showed last.
                if (s.length() <= 0) {
                    return;
                }
                searchSug(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initMap() {
        SDKInitializer.initialize(this);
        mapView = findViewById(R.id.mapView);

        MapStatus.Builder builder = new MapStatus.Builder();
        // Starting zoom of 18; later recentering copies the current status, so this zoom level is
        // kept unless the user changes it.
        builder.zoom(18.0f);
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        mapView.getMap().setCompassEnable(false);

        if (mLoc == null) {
            // The callback hands back (lng, lat), and the order is swapped here into
            // setCenterPointAndSearchPoi's (lat, lng) parameters.
            locationClient = new MyLocationClient(getApplicationContext(), new MyLocationClient.CallBack() {
                @Override
                public void onReceiveLocation(double lng, double lat) {
                    setCenterPointAndSearchPoi(lat, lng);
                }

                @Override
                public void onReceiveLocation(BDLocation bdLocation) {

                }
            });
            locationClient.start();
        } else {
            setCenterPointAndSearchPoi(mLoc.getLat(), mLoc.getLng());
        }


        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Each time the map stops moving, a nearby search runs around the new center,
            // replacing the list with places near where the user panned.
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng target = mapStatus.target;
                searchPoi(target);
            }
        });
    }

    /**
     * Builds a new map status from the current one, so zoom and other settings are kept and only
     * the target changes. It then searches around the given point directly, without waiting for
     * the map animation.
     */
    private void setCenterPointAndSearchPoi(double lat, double lng) {
        LatLng myLocation = new LatLng(lat, lng);

        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus
                        .Builder(mapView.getMap().getMapStatus())
                        .target(myLocation)
                        .build()
                );

        mapView.getMap().setMapStatus(u);

        searchPoi(myLocation);
    }

    /**
     * Safe to call repeatedly; the search object and its listener are only set up on the first
     * call. Nearby results arrive in onGetPoiResult and suggestion detail lookups arrive in the
     * PoiDetailSearchResult overload, and both replace the adapter's whole data set.
     */
    private void initPoiSearch() {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    // A null result or null list shows the empty state. A non-null but empty list
                    // is still set on the adapter, and the status overlay is hidden.
                    if (poiResult == null || poiResult.getAllPoi() == null) {
                        statusLayout.showEmpty();
                    } else {
                        List<LocationDTO> data = convertPoiData(poiResult.getAllPoi());
                        adapter.setNewInstance(data);
                        statusLayout.hide();
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                    // Results for the comma-joined uids built in searchSug; a null result or null
                    // info list shows the empty state instead of replacing the list.
                    if (poiDetailSearchResult == null || poiDetailSearchResult.getPoiDetailInfoList() == null) {
                        statusLayout.showEmpty();
                    } else {
                        List<LocationDTO> data = convertSugData(poiDetailSearchResult.getPoiDetailInfoList());
                        adapter.setNewInstance(data);
                        statusLayout.hide();
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                }
            });
        }
    }

    private void searchPoi(LatLng latLng) {
        statusLayout.showLoading();
        initPoiSearch();
        // Returns at most 20 places within 100 m of latLng, matching any of the keyword categories
        // joined by "$".
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .location(latLng)
                .keyword("公司$银行$酒店$超市")
                .pageCapacity(20)
                .radius(100)); // 检索半径，单位是米
    }

    /**
     * Takes a comma-separated uid string built by the suggestion listener; the result is delivered
     * to the shared listener in initPoiSearch.
     */
    private void searchPoiDetail(String uids) {
        initPoiSearch();
        poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUids(uids));
    }

    /**
     * A two-step keyword search: suggestions give only uids, so the listener joins them and starts
     * a detail lookup that supplies names, addresses and coordinates. The loading state shown here
     * stays until that second step answers.
     */
    private void searchSug(String keyword) {
        statusLayout.showLoading();
        if (sugSearch == null) {
            sugSearch = SuggestionSearch.newInstance();
            sugSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
                @Override
                public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                    if (suggestionResult == null) {
                        statusLayout.showEmpty();
                    } else {
                        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
                        if (allSuggestions == null) {
                            statusLayout.showEmpty();
                        } else {
                            // For suggestions with uids a and b, the builder holds "a,b," and the
                            // trailing comma is trimmed to "a,b". With no suggestions, the string
                            // stays empty and is passed on unchanged.
                            StringBuilder builder = new StringBuilder();
                            for (SuggestionResult.SuggestionInfo info : allSuggestions) {
                                builder.append(info.getUid()).append(",");
                            }
                            String uids = builder.toString();
                            if (StringUtils.isNotEmpty(uids)) {
                                uids = uids.substring(0, uids.length() - 1);
                            }
                            searchPoiDetail(uids);
                        }
                    }
                }
            });
        }

        // Suggestions are limited to one fixed city, whatever the device location is.
        sugSearch.requestSuggestion(new SuggestionSearchOption().city("苏州").keyword(keyword));
    }


    private void initRecycler() {
        // The status layout is looked up here rather than in initNav, because it wraps this list.
        statusLayout = findViewById(R.id.statusLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new LocationAdapter();
        recyclerView.setAdapter(adapter);

        // Only child views that LocationAdapter registers for clicks trigger submission; a tap
        // elsewhere on the row does nothing here.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LocationDTO item = (LocationDTO) adapter.getItem(position);
                if (item == null) {
                    return;
                }

                markTask(item.getLng(), item.getLat(), item.getName(), item.getAddress());
            }
        });
    }

    /**
     * Shows a blocking loading dialog and posts the chosen coordinates, name and address with the
     * company token and uuid. The reply is parsed on the callback thread, and all dialog and
     * navigation work is moved to the UI thread.
     */
    private void markTask(double lng, double lat, String name, String address) {
        showLoadingDialog();
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.recruit.example/app/submitComLoc")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("lng", String.valueOf(lng))
                .add("lat", String.valueOf(lat))
                .add("name", name)
                .add("addr", address)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(final String s) {
                        final JSONObject json = JSON.parseObject(s);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                // Only code 999 counts as success: the caller gets RESULT_OK and
                                // the screen closes. Any other code keeps the screen open and
                                // shows the server's msg text.
                                if (code == 999) {
                                    hideLoadingDialog();
                                    setResult(RESULT_OK);
                                    back();
                                } else {
                                    hideLoadingDialog();
                                    AndroidUtils.showMsg(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                // Covers transport failures; the dialog is dismissed so the user
                                // can tap a row again.
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Maps nearby results to rows. A row is marked selected when its name exactly equals the
     * intent place's name, so after panning, the original place is highlighted again if it
     * appears. With no intent place, no row is selected.
     */
    private List<LocationDTO> convertPoiData(List<PoiInfo> data) {
        List<LocationDTO> result = new ArrayList<>();
        for (PoiInfo info : data) {
            LocationDTO loc = new LocationDTO();
            loc.setName(info.getName());
            loc.setAddress(info.getAddress());
            loc.setLat(info.getLocation().latitude);
            loc.setLng(info.getLocation().longitude);
            if (mLoc != null) {
                if (info.getName().equals(mLoc.getName())) {
                    loc.setSelected(true);
                } else {
                    loc.setSelected(false);
                }
            } else {
                loc.setSelected(false);
            }

            result.add(loc);
        }
        return result;
    }

    /**
     * Same mapping as convertPoiData, but for detail results from the keyword search path, using
     * the same exact-name rule for selection.
     */
    private List<LocationDTO> convertSugData(List<PoiDetailInfo> data) {
        List<LocationDTO> result = new ArrayList<>();
        for (PoiDetailInfo info : data) {
            LocationDTO loc = new LocationDTO();
            loc.setName(info.getName());
            loc.setAddress(info.getAddress());
            loc.setLat(info.getLocation().latitude);
            loc.setLng(info.getLocation().longitude);
            if (mLoc != null) {
                if (info.getName().equals(mLoc.getName())) {
                    loc.setSelected(true);
                } else {
                    loc.setSelected(false);
                }
            } else {
                loc.setSelected(false);
            }

            result.add(loc);
        }
        return result;
    }

    @Override
    protected void onResume() {
        // Forwards lifecycle events to the MapView, which needs them to pause and resume
        // rendering.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and frees both search objects and the map before the activity
        // goes away. Each step is guarded because any of them may never have been created.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (sugSearch != null) {
            sugSearch.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }
}
