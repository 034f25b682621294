// Stand-in for the AMap SDK class DrivePath: a drive path through the points it was asked for.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivePath {

    private final List<LatLonPoint> polyline;
    private final List<DriveStep> steps = new ArrayList<>();

    /** points: start, passed-by points in order, end; one step per leg. */
    public DrivePath(List<LatLonPoint> points) {
        this.polyline = new ArrayList<>(points);
        for (int i = 1; i < points.size(); i++) {
            steps.add(new DriveStep(Arrays.asList(points.get(i - 1), points.get(i))));
        }
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
