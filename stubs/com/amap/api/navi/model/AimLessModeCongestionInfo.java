// Stand-in for the AMap SDK class AimLessModeCongestionInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
