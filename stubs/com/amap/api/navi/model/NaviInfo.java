// Stand-in for the AMap SDK class NaviInfo.
package com.amap.api.navi.model;

public class NaviInfo {
}
