// Stand-in for the AMap SDK class MapView: a plain FrameLayout holding one AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();
    private boolean resumed = false;

    public MapView(Context context) {
        super(context);
        // No tiles here: the map shows as a plain grey surface.
        setBackgroundColor(Color.LTGRAY);
        BitmapDescriptorFactory.setContext(context);
    }

    /** Like the SDK's map surface, it takes all the room its parent offers, even as wrap_content. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, with the map made at construction. The SDK's MapView must get onCreate before
     * use.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    public boolean isMapResumed() {
        return resumed;
    }
}
