// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
