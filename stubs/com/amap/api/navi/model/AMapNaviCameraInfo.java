// Stand-in for the AMap SDK class AMapNaviCameraInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
