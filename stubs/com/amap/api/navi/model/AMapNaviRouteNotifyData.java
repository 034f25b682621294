// Stand-in for the AMap SDK class AMapNaviRouteNotifyData (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
