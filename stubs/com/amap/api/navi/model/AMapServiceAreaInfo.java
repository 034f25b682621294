// Stand-in for the AMap SDK class AMapServiceAreaInfo.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
