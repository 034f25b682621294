// Stand-in for the AMap SDK class RideRouteResult.
package com.amap.api.services.route;

public class RideRouteResult {
}
