// Stand-in for the AMap SDK enum AmapNaviType.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
