// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): the address of a coordinate.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public String getAddress() {
        return null;
    }
}
