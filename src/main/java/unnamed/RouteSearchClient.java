package unnamed;

import android.app.Application;

import com.amap.api.maps.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.util.List;

/**
 * Holds a RouteSearch on the application context (null when it cannot be made) and builds drive
 * queries for it.
 */
public class RouteSearchClient {

    private RouteSearch routeSearch;

    public RouteSearchClient(Application application) {
        try {
            // Construction can throw AMapException. The client then holds null, so callers must
            // check getRouteSearch() before use.
            routeSearch = new RouteSearch(application);
        } catch (AMapException e) {
            routeSearch = null;
        }
    }

    public RouteSearch getRouteSearch() {
        return routeSearch;
    }

    /** Arguments as the SDK's DriveRouteQuery: from/to, mode, passed-by points, avoid polygons, avoid road. */
    public static class DriveQueryBuilder {

        private final RouteSearch.FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;
        private String extensions;

        public DriveQueryBuilder(RouteSearch.FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                                 List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            // The caller's lists are kept, not copied. Changing them afterwards changes what later
            // build() calls pass.
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        /** "base" or "all" (with step details). */
        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public RouteSearch.DriveRouteQuery build() {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, passedByPoints, avoidPolygons, avoidRoad);
            // Stays null unless setExtensions was called, and null is passed on as it is.
            query.setExtensions(extensions);
            return query;
        }
    }
}
