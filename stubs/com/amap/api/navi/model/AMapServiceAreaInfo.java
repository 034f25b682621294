// Stand-in for the AMap SDK class AMapServiceAreaInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
