// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map): the map of a MapView. No map
// is drawn and nobody drags it, so the status only changes through setMapStatus, which (like any
// change the app makes itself) is not reported to the status listener.
package com.baidu.mapapi.map;

public class BaiduMap {
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener listener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public void setCompassEnable(boolean enable) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }
}
