// Stand-in for the AMap SDK class RideRouteResult (only passed to OnRouteSearchListener).
package com.amap.api.services.route;

public class RideRouteResult {
}
