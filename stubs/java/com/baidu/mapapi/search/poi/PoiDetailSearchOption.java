// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): a search of place details.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    public PoiDetailSearchOption poiUids(String uids) {
        return this;
    }
}
