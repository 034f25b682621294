// Stand-in for the AMap SDK class AMapNaviRouteNotifyData.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
