// Stand-in for the AMap SDK class AMapNaviLocation.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
