// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): the details of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiDetailSearchResult extends SearchResult {
    /** null: none found. */
    public List<PoiDetailInfo> getPoiDetailInfoList() {
        return null;
    }
}
