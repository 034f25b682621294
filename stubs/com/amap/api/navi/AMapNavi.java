// Stand-in for the AMap SDK class AMapNavi: a navigation engine that plans drive paths from the given points.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {

    private static AMapNavi instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, AMapNaviPath> naviPaths = new HashMap<>();
    private int nextRouteId = 1;
    private List<NaviLatLng> lastFrom;
    private List<NaviLatLng> lastTo;
    private List<NaviLatLng> lastWays;
    private int strategy;
    private int selectedRouteId = -1;
    private AMapCarInfo carInfo;
    private boolean navigating;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
        BitmapDescriptorFactory.setContext(context);
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.navigating = false;
            instance.listeners.clear();
            instance.naviPaths.clear();
            instance = null;
        }
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setCarInfo(AMapCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Plans one path start -> ways -> end (null entries skipped) under a new route id and answers the
     * listeners on the main looper; with fewer than two points the listeners get the failure calls.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        this.lastFrom = from;
        this.lastTo = to;
        this.lastWays = wayPoints;
        this.strategy = strategy;
        List<NaviLatLng> points = new ArrayList<>();
        addPoints(points, from);
        int before = points.size();
        addPoints(points, wayPoints);
        int wayCount = points.size() - before;
        addPoints(points, to);
        if (points.size() < 2) {
            final AMapCalcRouteResult failure = new AMapCalcRouteResult(-1, new int[0]);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener listener : listeners) {
                        listener.onCalculateRouteFailure(failure.getErrorCode());
                        listener.onCalculateRouteFailure(failure);
                    }
                }
            });
            return false;
        }
        // Only one path is kept here, even under strategies for which the SDK plans several
        // alternative routes. Earlier paths are dropped.
        int routeId = nextRouteId++;
        naviPaths.clear();
        naviPaths.put(routeId, new AMapNaviPath(points, wayCount));
        final AMapCalcRouteResult result = new AMapCalcRouteResult(1, new int[]{routeId});
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners) {
                    listener.onCalculateRouteSuccess(result.getRouteid());
                    listener.onCalculateRouteSuccess(result);
                }
            }
        });
        return true;
    }

    private static void addPoints(List<NaviLatLng> points, List<NaviLatLng> source) {
        if (source == null) {
            return;
        }
        for (NaviLatLng p : source) {
            if (p != null) {
                points.add(p);
            }
        }
    }

    /** Plans the last request again with the given strategy; false when nothing was planned yet. */
    public boolean reCalculateRoute(int strategy) {
        if (lastFrom == null && lastTo == null) {
            return false;
        }
        return calculateDriveRoute(lastFrom, lastTo, lastWays, strategy);
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return naviPaths;
    }

    public boolean selectRouteId(int routeId) {
        if (!naviPaths.containsKey(routeId)) {
            return false;
        }
        selectedRouteId = routeId;
        return true;
    }

    /** Started by the SDK's navi page (AmapRouteActivity). */
    void startNavi(int naviType) {
        navigating = true;
        for (AMapNaviListener listener : listeners) {
            listener.onStartNavi(naviType);
        }
    }

    public void stopNavi() {
        navigating = false;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getSelectedRouteId() {
        return selectedRouteId;
    }

    public AMapCarInfo getCarInfo() {
        return carInfo;
    }

    public boolean isNavigating() {
        return navigating;
    }
}
