// Stand-in for the AMap SDK class AimLessModeCongestionInfo.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
