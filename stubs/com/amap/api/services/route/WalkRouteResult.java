// Stand-in for the AMap SDK class WalkRouteResult (only passed to OnRouteSearchListener).
package com.amap.api.services.route;

public class WalkRouteResult {
}
