// Stand-in for the AMap SDK class AMapModelCross (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapModelCross {
}
