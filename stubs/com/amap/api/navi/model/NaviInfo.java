// Stand-in for the AMap SDK class NaviInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class NaviInfo {
}
