// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): the coordinate to find the address of.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
