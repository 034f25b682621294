/*
 * Robolectric tests of DriverNaviView. A small activity, or a plain one, hosts the view with
 * shared fake client and listener objects that append each callback to the log list. Tests compare
 * that list in order after idle() drains the main looper. The fields allow and handleBack steer
 * the client's consent and the listener's answer to back clicks.
 */
package com.amap.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DriverClient;
import unnamed.NaviViewListener;
import unnamed.NaviViewOptions;
import unnamed.RouteStyleConfig;

@RunWith(RobolectricTestRunner.class)
public class DriverNaviViewTest {

    /** The README example, as written there. */
    public static class ExampleActivity extends Activity {
        /**
         * Static because Robolectric constructs the activity itself; the test assigns these before
         * building it.
         */
        static DriverClient client;
        static NaviViewListener listener;
        DriverNaviView naviView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            naviView = new DriverNaviView(this);
            setContentView(naviView);
            naviView.onCreate(savedInstanceState);
            // Set before setViewMode(1) below, since without a client the switch to navi mode is
            // refused.
            naviView.setDriverClientManager(client);
            naviView.setNaviViewListener(listener);
            NaviViewOptions options = new NaviViewOptions();
            options.nightMode = NaviViewOptions.NightMode.DAY;
            naviView.setNaviViewOptions(options);
            RouteStyleConfig style = new RouteStyleConfig();
            style.lineWidth = 40f;
            naviView.setRouteOverlayOptions(style);
            naviView.setViewMode(1);
        }

        @Override protected void onResume() { super.onResume(); naviView.onResume(); }
        /**
         * The view is paused and destroyed before the activity's own callbacks run, and resumed
         * after them.
         */
        @Override protected void onPause() { naviView.onPause(); super.onPause(); }
        @Override protected void onDestroy() { naviView.onDestroy(); super.onDestroy(); }
    }

    /**
     * Each fake callback appends here, and assertions compare the whole list in order.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Value the fake client returns from isNaviModeAllowed.
     */
    private boolean allow = true;
    /**
     * Value the fake listener returns from onNaviBackClick. With false the view handles the click
     * and returns to default mode; with true navi mode is kept.
     */
    private boolean handleBack;

    private final DriverClient client = new DriverClient() {
        public boolean isNaviModeAllowed() { return allow; }
        public void onDefaultMapMode() { log.add("client:default"); }
        public void onNaviMode() { log.add("client:navi"); }
    };

    private final NaviViewListener listener = new NaviViewListener() {
        public void onNaviViewLoaded() { log.add("loaded"); }
        public void onNaviSetting() { log.add("settings"); }
        public void onScanViewButtonClick() { log.add("overview"); }
        public void onNightModeChanged(NaviViewOptions.NightMode nightMode) { log.add("night:" + nightMode); }
        public void onMapModeChanged(NaviViewOptions.MapMode mapMode) { log.add("map:" + mapMode); }
        // Logged as event code and new view mode: 1005:1 for a granted switch to navi mode, 1004:0
        // for a refused one.
        public void onViewModeChanged(int eventCode, int viewMode) { log.add(eventCode + ":" + viewMode); }
        public void onNaviViewShowMode(int showMode) { log.add("show:" + showMode); }
        public boolean onNaviBackClick() {
            log.add("back");
            return handleBack;
        }
    };

    private DriverNaviView view() {
        // A plain activity hosts the view with no client, no options and the default mode.
        DriverNaviView v = new DriverNaviView(Robolectric.buildActivity(Activity.class).setup().get());
        v.setNaviViewListener(listener);
        return v;
    }

    private void idle() {
        // Runs every task posted to the main looper, so posted events reach the log before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Through the README example: navi mode with the client's consent, back, lifecycle.
    @Test
    public void readmeExampleSwitchesToNaviModeAndBack() {
        ExampleActivity.client = client;
        ExampleActivity.listener = listener;
        // setup() drives the activity through to resumed, so the log already holds everything
        // onCreate and onResume produced.
        ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).setup();
        DriverNaviView v = activity.get().naviView;
        AMapNaviView nv = v.naviView;
        // The stand-in posts its events: the orientation set while building arrives after the switch.
        assertEquals(Arrays.asList("client:navi", "1005:1", "map:NORTH_UP_MODE", "loaded", "map:CAR_UP_MODE",
                "show:1"), log);
        // Navi mode was granted because allow is true and the client was set first.
        assertEquals(1, v.getCurrentViewMode());
        AMapNaviViewOptions o = nv.getViewOptions();
        assertTrue(o.isLayoutVisible() && o.isAutoLockCar() && o.isNaviArrowVisible() && o.isDrawBackUpOverlay()
                && o.isTrafficBarEnabled() && !o.isNaviNight() && !o.isAutoNaviViewNightMode());
        assertTrue(nv.isCarOverlayVisible() && nv.isTrafficLightsVisible() && nv.isViewResumed());
        // Compared as one comma-joined string, so a mismatch shows all three values at once.
        assertEquals("1,0,1", nv.getShowMode() + "," + nv.getNaviMode() + "," + nv.getMap().getMapType());
        // The 40 comes from the RouteStyleConfig applied in the activity's onCreate.
        assertEquals(40f, o.getRouteOverlayOptions().getLineWidth(), 0);

        log.clear();
        // With handleBack false the view still returns true, because it handles the click by
        // switching to default mode: client:default and 1005:0 follow back.
        assertTrue(nv.getAMapNaviViewListener().onNaviBackClick());
        idle();
        assertEquals(Arrays.asList("back", "client:default", "1005:0"), log);
        assertDefaultMode(v);

        // Captured before destroy so the assertion below can check that destroying the view
        // recycled it.
        Bitmap arrow = v.arrowBitmap;
        activity.pause();
        assertFalse(nv.isViewResumed());
        activity.stop().destroy();
        assertTrue(arrow.isRecycled());
        assertEquals(null, v.getDriverClient());
    }

    /**
     * Default mode means show mode 3, navi mode 1, traffic off, every navi overlay option off,
     * after-route graying on, and only the third route marker visible.
     */
    private static void assertDefaultMode(DriverNaviView v) {
        AMapNaviView nv = v.naviView;
        AMapNaviViewOptions o = nv.getViewOptions();
        assertEquals(0, v.getCurrentViewMode());
        assertEquals("3,1,false", nv.getShowMode() + "," + nv.getNaviMode() + "," + nv.getMap().isTrafficEnabled());
        assertFalse(o.isLayoutVisible() || o.isAutoLockCar() || o.isNaviArrowVisible() || o.isDrawBackUpOverlay()
                || o.isTrafficBarEnabled() || o.isLaneInfoShow() || o.isCameraBubbleShow() || o.isAutoChangeZoom()
                || o.isCompassEnabled() || nv.isCarOverlayVisible() || nv.isTrafficLightsVisible());
        assertTrue(o.isAfterRouteAutoGray());
        assertEquals("[false, false, true]", Arrays.toString(nv.getRouteMarkerVisible()));
    }

    // Navi mode is refused without a client, when the client declines, and after onDestroy.
    @Test
    public void naviModeRefusedWithoutClientConsent() {
        DriverNaviView v = view();
        // No client has been set yet, so the request is refused.
        assertFalse(v.setViewMode(1));
        allow = false;
        v.setDriverClientManager(client);
        assertFalse(v.setViewMode(1));
        allow = true;
        // allow is true again, so the refusal after onDestroy comes from the destroy alone.
        v.onDestroy();
        assertFalse(v.setViewMode(1));
        idle();
        // Each refusal logs only 1004:0; the client's onNaviMode never runs.
        assertEquals(Arrays.asList("1004:0", "1004:0", "1004:0"), log);
        assertDefaultMode(v);
    }

    // A back click the listener handles keeps navi mode; events of the view reach the listener, the
    // map-type, orientation and show-mode ones only in navi mode.
    @Test
    public void viewEventsReachListener() {
        DriverNaviView v = view();
        // The view's own listener on the inner navigation view, called directly to simulate events
        // coming from it.
        AMapNaviViewListener events = v.naviView.getAMapNaviViewListener();
        idle();
        // In default mode these three events are not forwarded; only onNaviSetting below appears,
        // as settings.
        events.onMapTypeChanged(3);
        events.onNaviMapMode(0);
        events.onNaviViewShowMode(2);
        events.onNaviSetting();
        NaviViewOptions options = new NaviViewOptions();
        options.nightMode = NaviViewOptions.NightMode.DAY;
        v.setNaviViewOptions(options);
        v.setDriverClientManager(client);
        v.setViewMode(1);
        handleBack = true;
        // With handleBack true the listener's answer is passed through, and no client:default
        // follows back, so navi mode stays.
        assertTrue(events.onNaviBackClick());
        options.nightMode = NaviViewOptions.NightMode.NEIGHT;
        options.mapMode = NaviViewOptions.MapMode.NORTH_UP_MODE;
        // The same options object, now holding new values, is applied again.
        v.setNaviViewOptions(options);
        idle();
        events.onMapTypeChanged(6);
        OverviewButtonView overview = new OverviewButtonView(v.getContext());
        // The view wires the lazily set overview button, so clicking it reaches
        // onScanViewButtonClick.
        v.setLazyOverviewButtonView(overview);
        overview.performClick();
        idle();
        // Posted events arrive in queue order, so the map and show events of the switch come after
        // back, and the overview click logs overview before show:2.
        assertEquals(Arrays.asList("settings", "client:navi", "1005:1", "back", "map:CAR_UP_MODE", "show:1",
                "show:3", "night:NEIGHT", "map:NORTH_UP_MODE", "night:DAY", "overview", "show:2"), log);
        assertEquals(1, v.getCurrentViewMode());
    }

    // Route style, overlay visibility and widgets reach the navigation view.
    @Test
    public void routeStyleAndWidgetsReachNaviView() {
        DriverNaviView v = view();
        RouteOverlayOptions overlay = v.naviView.getViewOptions().getRouteOverlayOptions();
        Bitmap builtArrow = v.arrowBitmap;
        // On a fresh view the passed-route slot holds the view's own arrowBitmap.
        assertSame(builtArrow, overlay.getPassRoute());
        RouteStyleConfig style = new RouteStyleConfig();
        style.rectLeft = 1;
        style.rectTop = 2;
        style.rectRight = 3;
        style.rectBottom = 4;
        style.passedRouteGray = true;
        v.setRouteOverlayOptions(style);
        // Applying a style recycles the bitmap the view built; arrowBitmap is then expected in the
        // arrow-on-traffic slot.
        assertTrue(builtArrow.isRecycled());
        // Each of the seven style textures must land in its matching overlay slot, compared as two
        // ordered lists.
        assertEquals(Arrays.asList(style.getNormalTexture().getBitmap(), style.getJamTexture().getBitmap(), style.getSmoothTexture().getBitmap(),
                style.getSlowTexture().getBitmap(), style.getVeryJamTexture().getBitmap(), style.getUnknownTexture().getBitmap(), style.getPassedTexture().getBitmap()),
                Arrays.asList(overlay.getNormalRoute(), overlay.getJamTraffic(), overlay.getSmoothTraffic(),
                        overlay.getSlowTraffic(), overlay.getVeryJamTraffic(), overlay.getUnknownTraffic(),
                        overlay.getPassRoute()));
        // The four rect fields become one Rect, in left, top, right, bottom order.
        assertEquals(new Rect(1, 2, 3, 4), overlay.getRect());
        assertSame(v.arrowBitmap, overlay.getArrowOnTrafficRoute());
        v.setRouteOverlayVisible(false);
        // Hiding the route overlay turns off automatic route drawing in the view options.
        assertFalse(v.naviView.getViewOptions().isAutoDrawRoute());

        View[] widgets = {new DriveWayView(v.getContext()), new NextTurnTipView(v.getContext()),
                new OverviewButtonView(v.getContext()), new ZoomInIntersectionView(v.getContext()),
                new TrafficButtonView(v.getContext()), new TrafficProgressBar(v.getContext()),
                new ZoomButtonView(v.getContext())};
        v.setLazyDriveWayView((DriveWayView) widgets[0]);
        v.setLazyNextTurnTipView((NextTurnTipView) widgets[1]);
        v.setLazyOverviewButtonView((OverviewButtonView) widgets[2]);
        v.setLazyRealCrossDisplayView((ZoomInIntersectionView) widgets[3]);
        v.setLazyTrafficButtonView((TrafficButtonView) widgets[4]);
        v.setLazyTrafficProgressBarView((TrafficProgressBar) widgets[5]);
        v.setLazyZoomButtonView((ZoomButtonView) widgets[6]);
        // Each lazy setter must hand its widget to the inner view, in the order getLazyViews
        // reports them.
        assertEquals(Arrays.asList(widgets), Arrays.asList(v.naviView.getLazyViews()));
    }
}
