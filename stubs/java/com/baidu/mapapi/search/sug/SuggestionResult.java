// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): place name suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    /** null: none found. */
    public List<SuggestionInfo> getAllSuggestions() {
        return null;
    }

    public static class SuggestionInfo {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
