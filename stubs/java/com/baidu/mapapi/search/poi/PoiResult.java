// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): places found near a point.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    /** null: none found. */
    public List<PoiInfo> getAllPoi() {
        return null;
    }
}
