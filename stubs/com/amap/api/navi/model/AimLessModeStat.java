// Stand-in for the AMap SDK class AimLessModeStat.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
