// Stand-in for the AMap SDK class AMapNaviTrafficFacilityInfo.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
