// Stand-in for the AMap SDK class MyLocationStyle: keeps what the app's builder calls give it, for the map to record.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public int type;
    public int strokeColor;
    public float strokeWidth;
    public int radiusFillColor;
    public BitmapDescriptor icon;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
