// Stand-in for the AMap SDK class AMapLaneInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
