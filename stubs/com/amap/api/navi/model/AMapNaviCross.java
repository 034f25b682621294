// Stand-in for the AMap SDK class AMapNaviCross.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
