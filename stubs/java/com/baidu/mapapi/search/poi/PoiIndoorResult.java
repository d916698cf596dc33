// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
