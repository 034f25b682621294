// Stand-in for the AMap SDK class RouteOverlayOptions.
package com.amap.api.navi.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class RouteOverlayOptions {

    private Bitmap arrowOnTrafficRoute;
    private Bitmap passRoute;
    private Bitmap normalRoute;
    private Bitmap jamTraffic;
    private Bitmap smoothTraffic;
    private Bitmap slowTraffic;
    private Bitmap veryJamTraffic;
    private Bitmap unknownTraffic;
    private float lineWidth;
    private Rect rect;

    public void setArrowOnTrafficRoute(Bitmap bitmap) {
        arrowOnTrafficRoute = bitmap;
    }

    public Bitmap getArrowOnTrafficRoute() {
        return arrowOnTrafficRoute;
    }

    public void setPassRoute(Bitmap bitmap) {
        passRoute = bitmap;
    }

    public Bitmap getPassRoute() {
        return passRoute;
    }

    public void setNormalRoute(Bitmap bitmap) {
        normalRoute = bitmap;
    }

    public Bitmap getNormalRoute() {
        return normalRoute;
    }

    public void setJamTraffic(Bitmap bitmap) {
        jamTraffic = bitmap;
    }

    public Bitmap getJamTraffic() {
        return jamTraffic;
    }

    public void setSmoothTraffic(Bitmap bitmap) {
        smoothTraffic = bitmap;
    }

    public Bitmap getSmoothTraffic() {
        return smoothTraffic;
    }

    public void setSlowTraffic(Bitmap bitmap) {
        slowTraffic = bitmap;
    }

    public Bitmap getSlowTraffic() {
        return slowTraffic;
    }

    public void setVeryJamTraffic(Bitmap bitmap) {
        veryJamTraffic = bitmap;
    }

    public Bitmap getVeryJamTraffic() {
        return veryJamTraffic;
    }

    public void setUnknownTraffic(Bitmap bitmap) {
        unknownTraffic = bitmap;
    }

    public Bitmap getUnknownTraffic() {
        return unknownTraffic;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }
}
