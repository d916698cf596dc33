/*
 * Shows the company's saved location and lets the user open LocationMarkActivity to change it.
 * initTask posts the account token and uuid; the reply either fills the name and address and
 * caches them in loc, or, when only coordinates are given, asks the map SDK's GeoCoder to turn
 * them into an address. Returning from the mark screen with RESULT_OK reloads, and the GeoCoder
 * created in onCreate is released in onDestroy.
 */
package cn.obsatro.zp.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.model.LocationDTO;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class LocationManageActivity extends BaseActivity {
    /**
     * Filled only when the server returns both a name and an address. While it is null, the mark
     * screen opens without any prefilled extras.
     */
    private LocationDTO loc;
    /**
     * Request code that onActivityResult matches to recognise the mark screen's result.
     */
    private final int REQUEST_MARK = 1001;
    private StatusLayout statusLayout;

    private TextView _name, _address;
    /**
     * Created once in initReverseGeoCode and destroyed in onDestroy; its listener writes straight
     * into _address.
     */
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_company_activity_locationmanage);

        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        // Clicking the error state reruns initTask, so a failed load can be retried.
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });

        // The problem entry dials a fixed number through AndroidUtils.
        findViewById(R.id.problem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidUtils.dial("0000-00000000");
            }
        });
        _name = (TextView) findViewById(R.id.name);
        _address = (TextView) findViewById(R.id.address);

        // Must run before initTask, because a reply with only coordinates calls
        // geoCoder.reverseGeoCode.
        initReverseGeoCode();
        findViewById(R.id.mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LocationManageActivity.this, LocationMarkActivity.class);
                // Passes the current point so the mark screen starts from it. On a first visit, or
                // after a coordinates-only reply, no extras are passed.
                if (loc != null) {
                    intent.putExtra("lng", loc.getLng());
                    intent.putExtra("lat", loc.getLat());
                    intent.putExtra("name", loc.getName());
                    intent.putExtra("address", loc.getAddress());
                }
                startActivityForResult(intent, REQUEST_MARK);
            }
        });
        initNav();
        initTask();
    }

    private void initNav() {
        ((TextView) findViewById(R.id.nav_title)).setText("公司位置");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void initReverseGeoCode() {
        // The map SDK is initialised with the application context before GeoCoder.newInstance, so
        // the search object is created only after the SDK is set up.
        SDKInitializer.initialize(getApplicationContext());
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or failed result leaves the address view unchanged. A success replaces
                // only the address text, not the name.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                } else {
                    String address = result.getAddress();
                    _address.setText(address);
                }
            }
        });
    }

    /**
     * Shows the loading state, then ends hidden on code 999, empty with the server's msg on any
     * other code, or in the error state when the request fails.
     */
    private void initTask() {
        statusLayout.showLoading();
        Account_M account_m = ZpUtils.getComAccount(this);

        NetUtils.builder()
                .url("https://app.recruit.example/app/manageLocation")
                .add("token", account_m.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        final JSONObject json = JSON.parseObject(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                if (code == 999) {
                                    JSONObject data = json.getJSONObject("data");
                                    double lng = JsonUtils.getDoubleValue(data, "lng");
                                    double lat = JsonUtils.getDoubleValue(data, "lat");
                                    String name = JsonUtils.getStringValue(data, "name");
                                    String address = JsonUtils.getStringValue(data, "address");
                                    // There are three cases: a name and address that are both set
                                    // are shown and cached in loc; otherwise positive lng and lat
                                    // are reverse-geocoded; anything else clears both views.
                                    // Example: lng 0, lat 30 and no name reach the clearing
                                    // branch, since both coordinates must be above 0.
                                    if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(address)) {
                                        loc = new LocationDTO();
                                        loc.setLng(lng);
                                        loc.setLat(lat);
                                        loc.setName(name);
                                        loc.setAddress(address);

                                        _name.setText(name);
                                        _address.setText(address);
                                    } else if (lng > 0 && lat > 0) {
                                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
                                    } else {
                                        _name.setText("");
                                        _address.setText("");
                                    }


                                    // The loading state is hidden right away, so a
                                    // reverse-geocoded address may appear after the content is
                                    // already visible.
                                    statusLayout.hide();
                                } else {
                                    statusLayout.showEmpty(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the mark screen reports RESULT_OK, so a cancelled edit keeps the
        // location already shown.
        if (requestCode == REQUEST_MARK && resultCode == RESULT_OK) {
            initTask();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the GeoCoder before the activity's own teardown.
        geoCoder.destroy();
        super.onDestroy();
    }

}
