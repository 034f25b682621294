// Stand-in for the AMap SDK class UiSettings.
package com.amap.api.maps;

public class UiSettings {

    private boolean rotateGesturesEnabled = true;
    private boolean gestureScaleByMapCenter = false;
    private boolean zoomInByScreenCenter = false;
    private boolean zoomControlsEnabled = true;

    /**
     * The setters here only store flags, whereas the SDK applies them to the map's gestures and
     * controls.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    public boolean isGestureScaleByMapCenter() {
        return gestureScaleByMapCenter;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        zoomInByScreenCenter = enabled;
    }

    public boolean isZoomInByScreenCenter() {
        return zoomInByScreenCenter;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
