// Stand-in for the Baidu search SDK (com.baidu.lbsyun:BaiduMapSDK_Search): the details of a place.
package com.baidu.mapapi.search.core;

public class PoiDetailInfo extends PoiInfo {
}
