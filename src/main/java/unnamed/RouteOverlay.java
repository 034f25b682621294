package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route on a map: start / end markers, and for a searched drive path its line and a small
 * marker at the start of each step; zooms the camera onto the ends or the whole route. Keeps
 * what it drew so remove() takes exactly that off the map.
 */
public class RouteOverlay {

    private final AMap map;
    private final DrivePath path;
    private final LatLng start;
    private final LatLng end;
    private final BitmapDescriptor startIcon;
    private final BitmapDescriptor endIcon;
    private final int color;
    private final float width;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public RouteOverlay(AMap map, DrivePath path, LatLng start, LatLng end, BitmapDescriptor startIcon,
                        BitmapDescriptor endIcon, int color, float width) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.color = color;
        this.width = width;
    }

    /**
     * Every call adds new markers, and all of them are kept for remove().
     */
    public void addMarkers() {
        if (start != null) {
            markers.add(map.addMarker(new MarkerOptions().position(start).icon(startIcon)));
        }
        if (end != null) {
            markers.add(map.addMarker(new MarkerOptions().position(end).icon(endIcon)));
        }
    }

    public void addPolyline() {
        if (path == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        // Converts the search SDK's LatLonPoint into the map SDK's LatLng.
        for (LatLonPoint point : path.getPolyline()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        polylines.add(map.addPolyline(new PolylineOptions().addAll(points).color(color).width(width)));
    }

    public void addStepMarkers() {
        if (path == null) {
            return;
        }
        for (DriveStep step : path.getSteps()) {
            List<LatLonPoint> stepLine = step.getPolyline();
            // A step without geometry gets no marker.
            if (stepLine == null || stepLine.isEmpty()) {
                continue;
            }
            LatLonPoint first = stepLine.get(0);
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(first.getLatitude(), first.getLongitude())).anchor(0.5F, 0.5F)));
        }
    }

    public void zoomToPoints(int left, int top, int right, int bottom) {
        LatLngBounds bounds = LatLngBounds.builder().include(start).include(end).build();
        if (bounds != null) {
            // The SDK takes padding as left, right, top, bottom, which is not the order of this
            // method's parameters.
            map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
        }
    }

    public void zoomToRoute(int left, int top, int right, int bottom) {
        // Both ends are included, so the bounds cover them even without a path.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(start).include(end);
        if (path != null) {
            for (LatLonPoint point : path.getPolyline()) {
                builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
        }
    }

    /** Takes what this overlay drew off the map. */
    public void remove() {
        // The lists are kept, so a later remove() calls remove again on the same objects.
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
    }

    /** Takes what this overlay drew off the map and forgets it, ready to draw again. */
    public void clear() {
        // Removing has to come before clearing; once the lists are cleared, the drawn objects can
        // no longer be taken off the map.
        remove();
        markers.clear();
        polylines.clear();
    }
}
