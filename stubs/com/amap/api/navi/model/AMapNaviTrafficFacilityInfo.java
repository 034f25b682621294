// Stand-in for the AMap SDK class AMapNaviTrafficFacilityInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
