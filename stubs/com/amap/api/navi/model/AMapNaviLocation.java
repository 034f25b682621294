// Stand-in for the AMap SDK class AMapNaviLocation (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
