/*
 * Runs the "freight" module against the real home map of NewMapActivity under Robolectric at xhdpi
 * density. The module is built by reflection from its registered class with the top Ajx3Page's
 * context. plan() sends routePlanning, flushes the main looper where the JSON answer is posted,
 * then polls until the markers drawn on a worker thread appear. The tests then check the map's
 * polylines, markers and camera, the navigation singleton's strategy, car and selected route, the
 * declaration page flow, and the started intents. NaviBridge and NaviPermission hold state that
 * persists across calls to the module.
 */
package com.valdevia.ajx3.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import blmpkg.com.blm.business.freight.page.NaviDeclarePage;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.AMapNaviPath;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.NaviBridge;
import unnamed.NaviPermission;
import unnamed.PageUtils;

/** The "freight" module called as the JS engine calls it, on the home map of NewMapActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ModuleFreightTest {

    /**
     * Single quotes keep the JSON readable, and plan() turns them into double quotes. The route
     * has a pickup with its own icon and anchorX, an end, two waypoints, an offset and car info,
     * so four markers are expected.
     */
    private static final String ROUTE = "{'carInfo':{'carNumber':'A12345','vehicleLength':'9.6'},'strategy':12,"
            + "'offset':{'left':10,'top':20,'right':30,'bottom':40},"
            + "'pickUpPos':{'latitude':30,'longitude':120,'icon':'navi_map_gps_locked','anchorX':0.2},"
            + "'endPos':{'latitude':30.3,'longitude':120.4},'normalWayPoint':[{'latitude':30.1,'longitude':120.1,'name':'A'},"
            + "{'latitude':30.2,'longitude':120.2,'name':'B','poiId':'P2'}]}";
    /**
     * Without waypoints or offset only the pickup and end markers are drawn, so callers wait for
     * 2.
     */
    private static final String SHORT_ROUTE = "{'carInfo':{'carNumber':'A12345'},'strategy':12,"
            + "'pickUpPos':{'latitude':30,'longitude':120},'endPos':{'latitude':30.3,'longitude':120.4}}";

    private NewMapActivity activity;
    private AbstractModule module;
    private AMap map;
    /**
     * One recorder is shared by routePlanning, routeCalculate and exitNaviPage. plan() reads its
     * latest entry, and later answers append after earlier ones.
     */
    private final Engine.Calls cb = new Engine.Calls();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // Work posted during activity start must run before the top page exists and can be cast to
        // Ajx3Page.
        idle();
        IAjxContext page = ((Ajx3Page) PageUtils.getTopPage()).getAjxView().getAjxContext();
        // The module is constructed the way the engine does it: the registered class, with its
        // IAjxContext constructor, given the page's context.
        module = Ajx.getInstance().getModuleClass("freight").getConstructor(IAjxContext.class).newInstance(page);
        map = activity.getMapController().getMap();
        // Clears intents started during setup, so that getNextStartedActivity only sees intents
        // started by the test.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void routePlanningDrawsTheFirstRouteAndAnswersEachPath() throws Throwable {
        JSONObject answer = plan(ROUTE, 4);
        // Code 1 marks success, and failure answers -1 (see the next test).
        assertEquals(1, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        String id = data.getString("currentRouteId");
        // Only the current route is listed, so planning here yields a single route id.
        assertEquals("[\"" + id + "\"]", data.getJSONArray("routeIds").toString());
        AMapNavi navi = AMapNavi.getInstance(activity);
        // The route id is the integer key of the path in the navigation object's path map, and the
        // answer copies that path's figures.
        AMapNaviPath path = navi.getNaviPaths().get(Integer.parseInt(id));
        JSONObject info = data.getJSONObject("naviPaths").getJSONObject(id);
        assertEquals(path.getAllTime(), info.getInt("allTime"));
        assertEquals(path.getAllLength(), info.getInt("allLength"));
        assertEquals(path.getTrafficLightCount(), info.getInt("trafficLightCount"));
        assertEquals(path.getTollCost(), info.getInt("tollCost"));
        // With no waypoints only the first label appears (see the SHORT_ROUTE test), so the second
        // label carries the waypoint count, 2 here.
        assertEquals("[\"推荐\",\"途经2个点\"]", info.getJSONArray("labels").toString());
        assertEquals(12, navi.getStrategy());
        assertEquals("A12345", navi.getCarInfo().getCarNumber());
        assertEquals("9.6", navi.getCarInfo().getVehicleLength());
        // ROUTE gives no car type, so "1" is set by the module.
        assertEquals("1", navi.getCarInfo().getCarType());

        // The polyline runs pickup, waypoints in their given order, then end.
        List<LatLng> points = Arrays.asList(new LatLng(30, 120), new LatLng(30.1, 120.1), new LatLng(30.2, 120.2), new LatLng(30.3, 120.4));
        assertEquals(1, map.getPolylines().size());
        assertEquals(points, map.getPolylines().get(0).getPoints());
        List<LatLng> marked = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            marked.add(marker.getPosition());
        }
        assertTrue(marked.containsAll(points));
        // The first marker is the pickup. Its U anchor 0.2 comes from anchorX, and V stays at the
        // centre, 0.5.
        Marker pickUp = map.getMarkers().get(0);
        assertEquals(0.2f, pickUp.getOptions().getAnchorU(), 1e-6);
        assertEquals(0.5f, pickUp.getOptions().getAnchorV(), 1e-6);
        assertNotNull(pickUp.getOptions().getIcon());
        CameraUpdate camera = map.getLastCameraUpdate();
        // The bounds span pickup (30,120) to end (30.3,120.4). The waypoints lie inside, so they
        // do not widen the bounds.
        assertEquals(new LatLng(30, 120), camera.getBounds().southwest);
        assertEquals(new LatLng(30.3, 120.4), camera.getBounds().northeast);
        // Padding is the offset in dp times the xhdpi density 2: left 10→20, top 20→40, right
        // 30→60, bottom 40→80.
        assertEquals(20, camera.getPaddingLeft());
        assertEquals(40, camera.getPaddingTop());
        assertEquals(60, camera.getPaddingRight());
        assertEquals(80, camera.getPaddingBottom());
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void routePlanningWithAPointMissingItsLatitudeAnswersFailure() throws Throwable {
        // A fresh process: the bridge (one per process) holds no points of an earlier planning.
        NaviBridge bridge = NaviBridge.getInstance();
        // All three point fields are cleared, so a leftover end point cannot fill in the missing
        // latitude.
        bridge.startPoint = bridge.endNaviLatLng = null;
        bridge.wayPoints = null;
        JSONObject answer = plan("{'pickUpPos':{'latitude':30,'longitude':120},'endPos':{'longitude':120.4}}", 0);
        // A failed plan answers code -1 with an empty data string and draws nothing.
        assertEquals("{\"code\":-1,\"data\":\"\"}", answer.toString());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void routeCalculateReplansWithTheStrategySelectionRedrawsClearAllEmptiesTheMap() throws Throwable {
        JSONObject first = plan(SHORT_ROUTE, 2);
        assertEquals("[\"推荐\"]", first.getJSONObject("data").getJSONObject("naviPaths")
                .getJSONObject(first.getJSONObject("data").getString("currentRouteId")).getJSONArray("labels").toString());

        // routeCalculate takes no arguments. It reuses the stored points and strategy 12, and its
        // answer goes to the recorder given to routePlanning, which is why the list grows to 2.
        Engine.call(module, "routeCalculate");
        idle();
        waitForMarkers(2);
        assertEquals(2, cb.list.size());
        assertEquals(12, AMapNavi.getInstance(activity).getStrategy());
        // cb.arg(1) is the second recorded answer. Replanning gives a new current route id.
        String id = new JSONObject((String) cb.arg(1)).getJSONObject("data").getString("currentRouteId");
        assertFalse(id.equals(first.getJSONObject("data").getString("currentRouteId")));

        // routeClearAll runs synchronously. It removes every polyline and marker and turns the
        // my-location layer off.
        Engine.call(module, "routeClearAll");
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(map.getMarkers().isEmpty());
        assertFalse(map.isMyLocationEnabled());

        // routeSelection redraws only the chosen route, pickup to end, and stores its id in the
        // shared bridge.
        Engine.call(module, "routeSelection", id);
        waitForMarkers(2);
        assertEquals(1, map.getPolylines().size());
        assertEquals(Arrays.asList(new LatLng(30, 120), new LatLng(30.3, 120.4)), map.getPolylines().get(0).getPoints());
        assertEquals(id, NaviBridge.getInstance().selectedRouteId);
    }

    @Test
    public void startNaviAsksForTheDeclarationOnceThenOpensNavigation() throws Throwable {
        String id = plan(SHORT_ROUTE, 2).getJSONObject("data").getString("currentRouteId");
        // Nothing has agreed to the declaration yet, so startNavi pushes the declaration page
        // instead of starting navigation.
        Engine.call(module, "startNavi");
        NaviDeclarePage declare = (NaviDeclarePage) PageUtils.getTopPage();
        assertEquals(activity.getString(R.string.navi_declare_title),
                ((TextView) declare.getContentView().findViewById(R.id.navi_declare_title)).getText().toString());
        // Cancel pops the page, records no agreement and starts no activity.
        declare.getContentView().findViewById(R.id.navi_declare_cancel).performClick();
        assertFalse(PageUtils.getTopPage() instanceof NaviDeclarePage);
        assertFalse(NaviPermission.isAgreed());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Engine.call(module, "startNavi");
        declare = (NaviDeclarePage) PageUtils.getTopPage();
        // Agree records the agreement and goes on to start the route activity.
        declare.getContentView().findViewById(R.id.navi_declare_agree).performClick();
        assertFalse(PageUtils.getTopPage() instanceof NaviDeclarePage);
        assertTrue(NaviPermission.isAgreed());
        assertEquals(AmapRouteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The navigation parameters carry the strategy, car and end point from the planning, and
        // the planned id becomes the selected route.
        AmapNaviParams params = AmapNaviPage.getInstance().getParams();
        assertEquals(12, params.getRouteStrategy());
        assertEquals("A12345", params.getCarInfo().getCarNumber());
        assertEquals(new LatLng(30.3, 120.4), params.getEnd().getCoordinate());
        assertEquals(Integer.parseInt(id), AMapNavi.getInstance(activity).getSelectedRouteId());

        // Once agreed, startNavi skips the declaration and opens navigation directly.
        Engine.call(module, "startNavi");
        assertFalse(PageUtils.getTopPage() instanceof NaviDeclarePage);
        assertEquals(AmapRouteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopNaviStopsAndExitNaviPageIsToldHowNavigationEnded() throws Throwable {
        plan(SHORT_ROUTE, 2);
        // Pre-agreeing lets openNavigation's startNavi start the route activity without the
        // declaration page.
        NaviPermission.setAgreed(true);
        AMapNavi navi = AMapNavi.getInstance(activity);
        // exitNaviPage registers cb to hear how navigation ends. Clearing removes the earlier
        // answers, so only exit reports remain.
        Engine.call(module, "exitNaviPage", cb);
        cb.list.clear();

        AmapRouteActivity page = openNavigation();
        assertTrue(navi.isNavigating());
        // After stopNavi, finishing the page reports autoExit 2.
        Engine.call(module, "stopNavi");
        assertFalse(navi.isNavigating());
        page.finish();
        assertEquals(Arrays.asList(Arrays.asList("{\"autoExit\":2}")), cb.list);

        page = openNavigation();
        // Arriving at the destination and then finishing reports autoExit 1, as the second exit
        // answer, and navigation is stopped.
        AmapNaviPage.getInstance().getCallback().onArriveDestination(false);
        page.finish();
        assertEquals("{\"autoExit\":1}", cb.arg(1));
        assertFalse(navi.isNavigating());
    }

    @Test
    public void trafficLayerAndRecentring() throws Throwable {
        plan(SHORT_ROUTE, 2);
        // The traffic state is read back from the map through getAMapTrafficState.
        Engine.call(module, "setAMapTrafficState", true);
        assertTrue(map.isTrafficEnabled());
        assertEquals(true, Engine.call(module, "getAMapTrafficState"));
        Engine.call(module, "setAMapTrafficState", false);
        assertEquals(false, Engine.call(module, "getAMapTrafficState"));

        // Without the fine location permission the module could not read the last known fix used
        // for recentring.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Engine.call(module, "resetUserLocation");
        // resetUserLocation moves the camera to the last GPS fix, (31.5, 121.25).
        assertEquals(new LatLng(31.5, 121.25), map.getLastCameraUpdate().getTarget());
    }

    @Test
    public void isInNaviFollowsTheDeclarationAndOpenThirdAppLaunchesTheInstalledApp() throws Throwable {
        // isInNavi reports the stored declaration agreement.
        assertEquals(false, Engine.call(module, "isInNavi"));
        NaviPermission.setAgreed(true);
        assertEquals(true, Engine.call(module, "isInNavi"));

        Engine.call(module, "openThirdAPP");
        // While the target app is not installed, openThirdAPP starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Registering a launcher activity lets the package manager resolve a launch intent for
        // that package.
        ComponentName main = new ComponentName("com.eirims.x5", "com.eirims.x5.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        Engine.call(module, "openThirdAPP");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // The launch is made with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** routePlanning, then the engine's answer on the main looper and the markers drawn on the worker. */
    private JSONObject plan(String json, int markers) throws Throwable {
        Engine.call(module, "routePlanning", json.replace('\'', '"'), cb);
        // The answer is posted to the main looper, so that looper must be idled before waiting for
        // the markers.
        idle();
        waitForMarkers(markers);
        // Parses the first argument of the latest recorded answer.
        return new JSONObject((String) cb.list.get(cb.list.size() - 1).get(0));
    }

    private AmapRouteActivity openNavigation() throws Throwable {
        // Assumes the declaration is already agreed, otherwise no route activity intent would be
        // started.
        Engine.call(module, "startNavi");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds the route activity from the started intent so that its lifecycle runs as it would
        // on a device.
        ActivityController<AmapRouteActivity> controller = Robolectric.buildActivity(AmapRouteActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private void waitForMarkers(int count) throws InterruptedException {
        // Polls until at least count markers exist, then demands exactly count so that extra
        // markers fail the test.
        Engine.await(() -> map.getMarkers().size() >= count);
        assertEquals(count, map.getMarkers().size());
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
