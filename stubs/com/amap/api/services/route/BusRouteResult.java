// Stand-in for the AMap SDK class BusRouteResult.
package com.amap.api.services.route;

public class BusRouteResult {
}
