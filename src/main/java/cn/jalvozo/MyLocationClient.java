/*
 * Wraps the Baidu LocationClient to get a high-accuracy position in bd09ll coordinates, with
 * address data requested. Each result is passed to both callback methods, first as the raw
 * BDLocation and then as its longitude and latitude. start begins locating and stop ends it.
 */
package cn.jalvozo;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：start() 后定位一次（bd09ll 坐标），结果交给 CallBack 的两个方法
 */
public class MyLocationClient {

    public interface CallBack {
        void onReceiveLocation(BDLocation location);

        void onReceiveLocation(double longitude, double latitude);
    }

    private final LocationClient client;

    public MyLocationClient(Context context, CallBack callBack) {
        client = new LocationClient(context);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Both overloads run for every result, so an implementer may use only one of them
                // and leave the other empty.
                callBack.onReceiveLocation(location);
                callBack.onReceiveLocation(location.getLongitude(), location.getLatitude());
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix per start instead of periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
