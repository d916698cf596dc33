// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): place search. There is no
// search service: each request is answered on the main thread with RESULT_NOT_FOUND and no places.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        post(() -> listener.onGetPoiResult(new PoiResult()));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        post(() -> listener.onGetPoiDetailResult(new PoiDetailSearchResult()));
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                r.run();
            }
        });
    }
}
