// Stand-in for the AMap SDK class AimLessModeStat (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AimLessModeStat {
}
