// Stand-in for the AMap SDK class RouteSearch: answers drive queries with a path through the given points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /**
         * Mode, avoid polygons and avoid road are dropped in this stub, unlike the AMap SDK, whose
         * drive query carries them to the route service.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }

        public void setExtensions(String extensions) {
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the listener on the main looper with one DrivePath start -> passed-by points -> end (code 0),
     * or with no result (code -1) when the start or end is missing.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        // No route service is asked here: the path just joins the given points and success is code
        // 0, whereas the AMap SDK searches real roads and reports 1000.
        final OnRouteSearchListener target = listener;
        if (target == null) {
            return;
        }
        final DriveRouteResult result;
        final int code;
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
            result = null;
            code = -1;
        } else {
            List<LatLonPoint> points = new ArrayList<>();
            points.add(fromAndTo.getFrom());
            if (query.getPassedByPoints() != null) {
                for (LatLonPoint p : query.getPassedByPoints()) {
                    if (p != null) {
                        points.add(p);
                    }
                }
            }
            points.add(fromAndTo.getTo());
            result = new DriveRouteResult(Collections.singletonList(new DrivePath(points)));
            code = 0;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onDriveRouteSearched(result, code);
            }
        });
    }
}
