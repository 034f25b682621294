// Stand-in for the AMap SDK class WalkRouteResult.
package com.amap.api.services.route;

public class WalkRouteResult {
}
