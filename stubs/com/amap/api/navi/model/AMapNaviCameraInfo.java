// Stand-in for the AMap SDK class AMapNaviCameraInfo.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
