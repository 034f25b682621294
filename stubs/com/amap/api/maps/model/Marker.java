// Stand-in for the AMap SDK class Marker: a marker recorded on an AMap.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final MarkerOptions options;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** Takes the marker off the map it was added to. */
    public void remove() {
        owner.remove(this);
    }
}
