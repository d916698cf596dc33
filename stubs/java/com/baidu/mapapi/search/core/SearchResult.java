// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): a search result. There is no
// search service: every result the stand-in gives is RESULT_NOT_FOUND with no data.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }
}
