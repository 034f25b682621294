// Stand-in for the AMap SDK enum AmapPageType.
package com.amap.api.navi;

public enum AmapPageType {
    NAVI
}
