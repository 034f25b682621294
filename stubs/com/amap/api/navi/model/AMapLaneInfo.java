// Stand-in for the AMap SDK class AMapLaneInfo.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
