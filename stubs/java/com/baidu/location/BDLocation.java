// Stand-in for the Baidu location SDK (com.baidu.lbsyun:BaiduMapSDK_Location): a location result. The
// stand-in device has no location service, so every result it gives is "no fix": getLocType() is 0
// (neither TypeGpsLocation nor TypeNetWorkLocation), the coordinates are 0 and the address is null.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;

    private final long time = System.currentTimeMillis();

    public int getLocType() {
        return 0;
    }

    public String getTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date(time));
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public float getRadius() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public float getDirection() {
        return 0;
    }

    public String getAddrStr() {
        return null;
    }

    public int getOperators() {
        return 0;
    }
}
