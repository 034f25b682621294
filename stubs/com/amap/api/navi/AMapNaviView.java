// Stand-in for the AMap SDK class AMapNaviView: a FrameLayout holding one AMap, keeping the navi view
// settings and reporting its events to the AMapNaviViewListener on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficButtonView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomButtonView;
import com.amap.api.navi.view.ZoomInIntersectionView;

import java.util.Calendar;

public class AMapNaviView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AMap map = new AMap();
    private AMapNaviViewListener listener;
    private AMapNaviViewOptions viewOptions;
    private int showMode = 3;
    private int naviMode = 0;
    private boolean carOverlayVisible = true;
    private boolean trafficLightsVisible = true;
    private boolean startMarkerVisible = true;
    private boolean wayMarkerVisible = true;
    private boolean endMarkerVisible = true;
    private boolean resumed = false;

    private DriveWayView driveWayView;
    private NextTurnTipView nextTurnTipView;
    private OverviewButtonView overviewButtonView;
    private ZoomInIntersectionView zoomInIntersectionView;
    private TrafficButtonView trafficButtonView;
    private TrafficProgressBar trafficProgressBar;
    private ZoomButtonView zoomButtonView;

    public AMapNaviView(Context context) {
        super(context);
        BitmapDescriptorFactory.setContext(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.setContext(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapDescriptorFactory.setContext(context);
    }

    public AMap getMap() {
        return map;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMapNaviViewListener getAMapNaviViewListener() {
        return listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        report(new Event() {
            @Override
            void fire(AMapNaviViewListener l) {
                l.onNaviViewLoaded();
            }
        });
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

    public boolean isViewResumed() {
        return resumed;
    }

    public void setRouteMarkerVisible(boolean start, boolean way, boolean end) {
        startMarkerVisible = start;
        wayMarkerVisible = way;
        endMarkerVisible = end;
    }

    public boolean[] getRouteMarkerVisible() {
        return new boolean[]{startMarkerVisible, wayMarkerVisible, endMarkerVisible};
    }

    /** 1 lock car, 2 overview, 3 normal; a change is reported through onNaviViewShowMode. */
    public void setShowMode(final int mode) {
        if (mode == showMode) {
            return;
        }
        showMode = mode;
        report(new Event() {
            @Override
            void fire(AMapNaviViewListener l) {
                l.onNaviViewShowMode(mode);
            }
        });
    }

    public int getShowMode() {
        return showMode;
    }

    /** 0 car up, 1 north up; a change is reported through onNaviMapMode. */
    public void setNaviMode(final int mode) {
        if (mode == naviMode) {
            return;
        }
        naviMode = mode;
        report(new Event() {
            @Override
            void fire(AMapNaviViewListener l) {
                l.onNaviMapMode(mode);
            }
        });
    }

    public int getNaviMode() {
        return naviMode;
    }

    /** Applies the night setting to the map type (3 night, 1 day; auto mode: night 19:00-6:00). */
    public void setViewOptions(AMapNaviViewOptions options) {
        viewOptions = options;
        if (options == null) {
            return;
        }
        boolean night;
        if (options.isAutoNaviViewNightMode()) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            night = hour >= 19 || hour < 6;
        } else {
            night = options.isNaviNight();
        }
        final int mapType = night ? 3 : 1;
        if (map.getMapType() != mapType) {
            map.setMapType(mapType);
            report(new Event() {
                @Override
                void fire(AMapNaviViewListener l) {
                    l.onMapTypeChanged(mapType);
                }
            });
        }
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    /**
     * This stub only stores the flag and never draws or hides anything on the map, while the SDK
     * navi view shows or hides the car marker to match it; setTrafficLightsVisible and
     * setRouteMarkerVisible likewise only store their flags here.
     */
    public void setCarOverlayVisible(boolean visible) {
        carOverlayVisible = visible;
    }

    public boolean isCarOverlayVisible() {
        return carOverlayVisible;
    }

    public void setTrafficLightsVisible(boolean visible) {
        trafficLightsVisible = visible;
    }

    public boolean isTrafficLightsVisible() {
        return trafficLightsVisible;
    }

    /**
     * Each setLazy method only keeps the view it is given, and this stub never feeds it guidance
     * data, whereas the SDK navi view keeps linked lazy views updated during navigation; only the
     * overview and traffic buttons get click handling here.
     */
    public void setLazyDriveWayView(DriveWayView view) {
        driveWayView = view;
    }

    public void setLazyNextTurnTipView(NextTurnTipView view) {
        nextTurnTipView = view;
    }

    /** A click shows the whole route (show mode 2) and is reported through onScanViewButtonClick. */
    public void setLazyOverviewButtonView(OverviewButtonView view) {
        overviewButtonView = view;
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShowMode(2);
                    if (listener != null) {
                        listener.onScanViewButtonClick();
                    }
                }
            });
        }
    }

    public void setLazyZoomInIntersectionView(ZoomInIntersectionView view) {
        zoomInIntersectionView = view;
    }

    /** A click switches the map's live traffic on or off. */
    public void setLazyTrafficButtonView(TrafficButtonView view) {
        trafficButtonView = view;
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.setTrafficEnabled(!map.isTrafficEnabled());
                }
            });
        }
    }

    public void setLazyTrafficProgressBarView(TrafficProgressBar view) {
        trafficProgressBar = view;
    }

    public void setLazyZoomButtonView(ZoomButtonView view) {
        zoomButtonView = view;
    }

    public View[] getLazyViews() {
        return new View[]{driveWayView, nextTurnTipView, overviewButtonView, zoomInIntersectionView,
                trafficButtonView, trafficProgressBar, zoomButtonView};
    }

    private abstract class Event implements Runnable {
        abstract void fire(AMapNaviViewListener l);

        @Override
        public void run() {
            if (listener != null) {
                fire(listener);
            }
        }
    }

    private void report(Event event) {
        mainHandler.post(event);
    }
}
