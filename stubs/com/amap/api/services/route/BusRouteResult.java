// Stand-in for the AMap SDK class BusRouteResult (only passed to OnRouteSearchListener).
package com.amap.api.services.route;

public class BusRouteResult {
}
