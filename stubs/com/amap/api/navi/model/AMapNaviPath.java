// Stand-in for the AMap SDK class AMapNaviPath: a drive path made from the points it was planned through.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {

    /** Plain truck speed used for the travel time, in km/h. */
    private static final double SPEED_KMH = 50.0D;

    private final List<NaviLatLng> coordList;
    private final int allLength;
    private final int allTime;
    private final int trafficLightCount;
    private final int tollCost;
    private final String labels;
    private final LatLngBounds bounds;

    /**
     * points: start, ways in order, end. Length is the sum of the great-circle legs; one traffic
     * light every 2 km and a toll of 1 per 2 km; labels "推荐" plus the count of ways when there are any.
     */
    public AMapNaviPath(List<NaviLatLng> points, int wayCount) {
        this.coordList = new ArrayList<>(points);
        double length = 0;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            NaviLatLng p = points.get(i);
            builder.include(new LatLng(p.getLatitude(), p.getLongitude()));
            if (i > 0) {
                length += distance(points.get(i - 1), p);
            }
        }
        // Unlike the SDK, which reports the planned road route, these values come from straight
        // legs: a 10 km path gives 720 s, 5 lights and toll 5.
        this.allLength = (int) Math.round(length);
        this.allTime = (int) Math.round(length / (SPEED_KMH / 3.6D));
        this.trafficLightCount = allLength / 2000;
        this.tollCost = allLength / 2000;
        this.labels = wayCount > 0 ? "推荐,途经" + wayCount + "个点" : "推荐";
        this.bounds = builder.build();
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0D * Math.asin(Math.min(1.0D, Math.sqrt(h)));
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds. */
    public int getAllTime() {
        return allTime;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public int getTollCost() {
        return tollCost;
    }

    public String getLabels() {
        return labels;
    }

    public LatLngBounds getBoundsForPath() {
        return bounds;
    }
}
