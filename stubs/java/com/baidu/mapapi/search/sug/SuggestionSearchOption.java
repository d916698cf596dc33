// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): a suggestion request.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    public SuggestionSearchOption city(String city) {
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        return this;
    }
}
