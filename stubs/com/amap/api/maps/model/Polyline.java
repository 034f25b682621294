// Stand-in for the AMap SDK class Polyline: a line recorded on an AMap.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    private final List<Polyline> owner;
    private final PolylineOptions options;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    /** Takes the line off the map it was added to. */
    public void remove() {
        owner.remove(this);
    }
}
