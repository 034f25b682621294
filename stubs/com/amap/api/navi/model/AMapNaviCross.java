// Stand-in for the AMap SDK class AMapNaviCross (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviCross {
}
