// Stand-in for the AMap SDK class AMapModelCross.
package com.amap.api.navi.model;

public class AMapModelCross {
}
