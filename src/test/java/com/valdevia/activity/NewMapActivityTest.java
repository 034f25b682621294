/*
 * Drives NewMapActivity under Robolectric through launches, new intents, key and lifecycle events,
 * permission and activity results, screenshots and route requests, and checks the page stack, map
 * settings, splash mask, toasts and JS callbacks that result. Each test starts through launch(),
 * which sets the activity up and drains the main looper, and keeps the controller so later steps
 * can deliver new intents or pause, stop and resume the same activity. pages() and top() read the
 * shared PageEnvironment page stack, so every assertion about the visible page depends on what
 * start-up and routing pushed there. Delayed work only runs when idle() advances the looper clock,
 * so the idle durations decide which posted steps a check can see.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.photograph.LaunchCameraAndGalleryPage;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AjxConfig;
import unnamed.LocationHelper;
import unnamed.PageEnvironment;
import unnamed.PageRecord;
import unnamed.PendingPageState;
import unnamed.RootPage;
import unnamed.RouteRequest;
import unnamed.ScreenshotMonitor;

@RunWith(RobolectricTestRunner.class)
public class NewMapActivityTest {

    /**
     * The application Robolectric creates for each test; it supplies the system services, shared
     * preferences and strings that assertions compare against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch() or directly by a test; later steps use it to send new intents and lifecycle
     * changes to the same activity instance.
     */
    private ActivityController<NewMapActivity> controller;

    /** The map activity as the splash starts it (never destroyed: that ends the process). */
    private NewMapActivity launch(Intent intent) {
        // setup() runs create, start, resume and visible in order; idle(0) then runs tasks already
        // due on the main looper, so zero-delay work posted during start-up has finished before
        // any assertion.
        controller = Robolectric.buildActivity(NewMapActivity.class, intent).setup();
        idle(0);
        return controller.get();
    }

    /**
     * An explicit intent with no action, data or extras, so start-up has no deep link or
     * background request to route.
     */
    private Intent fromSplash() {
        return new Intent(app, NewMapActivity.class);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; idle(0)
     * runs only tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<PageRecord> pages() {
        // Index 0 is the bottom of the stack, the RootPage after start-up, and the last index is
        // the visible page.
        return PageEnvironment.getPageManager().getPageStack().getPages();
    }

    private static Object top() {
        List<PageRecord> pages = pages();
        // Returns the fragment of the last record, the page on top; an empty stack makes get throw
        // IndexOutOfBoundsException.
        return pages.get(pages.size() - 1).fragment;
    }

    /** The next activity started for the given request code (earlier ones are skipped). */
    private static ShadowActivity.IntentForResult startedFor(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult next;
        // The empty loop body discards started-for-result intents with other request codes in
        // start order; if the queue runs out the method returns null, so callers expect their
        // intent to have been started.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null && next.requestCode != requestCode) {
        }
        return next;
    }

    /**
     * The end lies 0.1 degrees north of the start and at longitude 116.50; for lat 39.0 that gives
     * start (39.0, 116.30) and end (39.1, 116.50), the northeast bound checked later. The
     * timestamp decides which request is newest.
     */
    private static RouteRequest route(long timestamp, boolean drive, double lat) {
        RouteRequest request = new RouteRequest();
        request.timestamp = timestamp;
        request.isDriveSearch = drive;
        request.start = new LatLng(lat, 116.30);
        request.end = new LatLng(lat + 0.1, 116.50);
        // Opaque green in ARGB, read back from the drawn polyline's options.
        request.routeColor = 0xFF00AA00;
        request.routeWidth = 12f;
        // A different padding on each side lets a test tell which value reached the camera update;
        // bottom 40 is the one checked.
        request.paddingLeft = 10;
        request.paddingTop = 20;
        request.paddingRight = 30;
        request.paddingBottom = 40;
        return request;
    }

    @Test
    public void startShowsHomePageOverMapAndStartsAjxService() {
        // Stopping the service first means the later isServiceRunning check proves this launch
        // started it, not an earlier test.
        Ajx.getInstance().stopService(AjxConfig.serviceName);
        NewMapActivity activity = launch(fromSplash());
        List<PageRecord> pages = pages();
        // Exactly two pages after start-up: the root page underneath and the home Ajx3Page on top.
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).fragment instanceof RootPage);
        Ajx3Page home = (Ajx3Page) pages.get(1).fragment;
        assertEquals(AjxConfig.homePageUrl, home.getUrl());
        // The home page's view must be attached directly to the fragment container.
        assertSame(activity.findViewById(R.id.fragment_container), home.getView().getParent());
        assertTrue(Ajx.getInstance().isServiceRunning(AjxConfig.serviceName));
        MapView mapView = (MapView) activity.getMapController().getView();
        // The map view lives in the sctx_view container and is resumed along with the activity.
        assertSame(activity.findViewById(R.id.sctx_view), mapView.getParent());
        assertTrue(mapView.isMapResumed());
        AMap map = activity.getMapController().getMap();
        // Start-up turns off rotation gestures and zoom controls and anchors pinch scaling and
        // zoom-in to the map centre.
        assertFalse(map.getUiSettings().isRotateGesturesEnabled());
        assertTrue(map.getUiSettings().isGestureScaleByMapCenter());
        assertTrue(map.getUiSettings().isZoomInByScreenCenter());
        assertFalse(map.getUiSettings().isZoomControlsEnabled());
        // the home page is up: the splash mask is gone
        assertEquals(View.GONE, activity.findViewById(R.id.splash_bg).getVisibility());
    }

    @Test
    public void deepLinksAndBackgroundIntentsOpenAjxPages() {
        // a deep link forwarded by the splash is routed once the activity is up
        NewMapActivity activity = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("valdeviafreight://ajx?url=path://b/Order.page.js")).setClass(app, NewMapActivity.class));
        // Routing of the launch intent happens after start-up rather than inside setup(), so the
        // looper is advanced 200 ms before the top page is read.
        idle(200);
        assertEquals("path://b/Order.page.js", ((Ajx3Page) top()).getUrl());

        // Background extras whose JSON has isDialogPage "true" open an Ajx3DialogPage, and the raw
        // JSON string is handed to its view as JS data.
        controller.newIntent(new Intent(app, NewMapActivity.class)
                .putExtra("intent_background_ajx_uri", "path://b/Notice.page.js")
                .putExtra("intent_background_ajx_data", "{\"isDialogPage\":\"true\",\"id\":7}"));
        Ajx3DialogPage dialog = (Ajx3DialogPage) top();
        assertEquals("path://b/Notice.page.js", dialog.getUrl());
        assertEquals("{\"isDialogPage\":\"true\",\"id\":7}", dialog.getAjxView().getJsData());

        // A timeStamp 60000 ms old against validTime 30000 ms has expired (60000 > 30000), so this
        // request opens nothing and the dialog stays on top.
        long old = System.currentTimeMillis() - 60000;
        controller.newIntent(new Intent(app, NewMapActivity.class)
                .putExtra("intent_background_ajx_uri", "path://b/Old.page.js")
                .putExtra("intent_background_ajx_data", "{\"validTime\":30000,\"timeStamp\":" + old + "}"));
        assertSame(dialog, top());

        // A view intent with the other scheme and no component is routed too; the count of 5 is
        // root, home, Order, the Notice dialog and Next.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("valdevia://ajx?url=path://b/Next.page.js")));
        assertEquals("path://b/Next.page.js", ((Ajx3Page) top()).getUrl());
        assertEquals(5, pages().size());
    }

    @Test
    public void intentBeforeRouterExistsIsRoutedAfterStart() {
        // buildActivity without setup() creates the activity object but runs no lifecycle, so the
        // intent handed over next arrives before routing is possible.
        controller = Robolectric.buildActivity(NewMapActivity.class, fromSplash());
        // The activity must hold this intent until start-up; the final assertNull shows the held
        // value is cleared once it has been routed.
        controller.get().handleBackgroundIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("valdeviafreight://ajx?url=path://b/Early.page.js")));
        controller.setup();
        // Right after setup() only root and home are present: the held intent is not routed
        // synchronously.
        assertEquals(2, pages().size());
        idle(200);
        assertEquals("path://b/Early.page.js", ((Ajx3Page) top()).getUrl());
        assertNull(controller.get().pendingIntent);
    }

    @Test
    public void backKeysFocusAndResultsGoToTopPage() {
        NewMapActivity activity = launch(fromSplash());
        ShadowActivity shadow = shadowOf(activity);
        // A page deep link names a native page class and passes url to it as an argument.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("valdeviafreight://page/WebViewPage?url=about:blank")));
        WebViewPage web = (WebViewPage) top();
        // Window focus changes reach the top page.
        activity.onWindowFocusChanged(true);
        assertTrue(web.hasWindowFocus);
        // back key: the web page has no history, so it closes
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, pages().size());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("valdeviafreight://ajx?url=path://b/A.page.js")));
        // The first back pops the A page.
        activity.onBackPressed();
        assertEquals(2, pages().size());
        assertFalse(shadow.isTaskMovedToBack());
        // With only root and home left, back doesn't pop home; it moves the task to the background
        // instead.
        activity.onBackPressed();
        assertEquals(2, pages().size());
        assertTrue(shadow.isTaskMovedToBack());

        // 1701 / 1702 (write settings / overlay) not granted: toast and the stored callback told false
        final List<Boolean> told = new ArrayList<>();
        // The callback is assigned again before each request; with the assertNull below this shows
        // the activity clears it after delivering a result.
        activity.activityResultCallback = told::add;
        // Setting the write-settings app-op to errored makes that permission read as not granted
        // when result 1701 comes back.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Intent write = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        activity.startActivityForResult(write, 1701);
        shadow.receiveResult(write, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.permission_tip_write_settings), ShadowToast.getTextOfLatestToast());
        activity.activityResultCallback = told::add;
        Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        activity.startActivityForResult(overlay, 1702);
        shadow.receiveResult(overlay, Activity.RESULT_CANCELED, null);
        // Both results were reported false, in order: 1701 then 1702, each with its own toast.
        assertEquals("[false, false]", told.toString());
        assertEquals(app.getString(R.string.permission_tip_overlay), ShadowToast.getTextOfLatestToast());
        assertNull(activity.activityResultCallback);

        // 1705 (back from the app's settings): the location permission is asked again
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        activity.startActivityForResult(settings, 1705);
        shadow.receiveResult(settings, Activity.RESULT_OK, null);
        assertNotSame(asked, shadow.getLastRequestedPermission());
        // The repeated request goes out with request code 2.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void pagePermissionRequestShowsBannerSavesResultAndTellsPage() {
        NewMapActivity activity = launch(fromSplash());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "valdeviafreight://page/LaunchCameraAndGalleryPage?permissionDesc=" + Uri.encode("上传回单照片"))));
        LaunchCameraAndGalleryPage page = (LaunchCameraAndGalleryPage) top();
        // The page finishes setting up on the looper before its gallery item can be clicked, and
        // the click's permission request likewise needs the looper run.
        idle(600);
        page.galleryItem.performClick();
        idle(600);
        View banner = activity.findViewById(R.id.native_permission_desc_layout);
        // Before the permission answer arrives, the banner shows the permission's display name and
        // the description taken from the deep link.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("相册权限", ((TextView) activity.findViewById(R.id.tvPermissionName)).getText().toString());
        assertEquals("上传回单照片", ((TextView) activity.findViewById(R.id.tvPermissionDesc)).getText().toString());
        String permission = Manifest.permission.READ_MEDIA_IMAGES;
        // Page permission requests use request code 1, distinct from code 2 used for the repeated
        // request in the earlier test.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting in the shadow too keeps any later permission check by the page consistent with
        // the result passed in.
        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, banner.getVisibility());
        // The result is stored under the permission's name in permission_results; the -9 default
        // makes a missing entry fail the comparison.
        assertEquals(PackageManager.PERMISSION_GRANTED,
                app.getSharedPreferences("permission_results", Context.MODE_PRIVATE).getInt(permission, -9));
        // the page was told: it opens the gallery; a cancelled pick comes back to it and it closes
        ShadowActivity.IntentForResult pick = startedFor(activity, 4097);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // After the cancelled pick the page closed itself, leaving root and home.
        assertEquals(2, pages().size());
    }

    @Test
    public void screenshotIsReportedAndAnsweredWhenResumed() throws Exception {
        NewMapActivity activity = launch(fromSplash());
        final List<Object> told = new ArrayList<>();
        // Records the first argument of each call to the page callback.
        activity.setPageCallback(args -> told.add(args[0]));
        ScreenshotMonitor monitor = ScreenshotMonitor.getInstance();
        ViewGroup alerts = activity.findViewById(R.id.alert_layout);
        long now = System.currentTimeMillis();
        // Cleared so index 0 of the Analytics log is this screenshot's event.
        ShadowLog.clear();
        // While the cloud flag is unset, a screenshot shows the in-app alert and logs an analytics
        // event carrying the top page's path, with slashes escaped as JSON encoding writes them.
        monitor.onImageAdded("/sdcard/Pictures/Screenshots/Screenshot_1.png", now, 0, 0);
        // The alert box is the first child of alert_layout's first child, and its first child is
        // the title text.
        ViewGroup box = (ViewGroup) ((ViewGroup) alerts.getChildAt(0)).getChildAt(0);
        assertEquals(app.getString(R.string.screenshot_alert_title), ((TextView) box.getChildAt(0)).getText().toString());
        assertEquals("system/dri-screenshot-a {\"path\":\"" + AjxConfig.homePageUrl.replace("/", "\\/") + "\"}",
                ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertTrue(told.isEmpty());

        app.getSharedPreferences("APP_Cloud_Config", Context.MODE_PRIVATE).edit().putBoolean("ajx_cloud_screenshot", false).commit();
        monitor.onImageAdded("/sdcard/Pictures/Screenshots/Screenshot_2.png", now, 0, 0);
        JSONObject answer = (JSONObject) told.get(0);
        assertTrue(answer.getBoolean("screenCaptured"));
        assertEquals("file:///sdcard/Pictures/Screenshots/Screenshot_2.png", answer.getString("imgFilePath"));

        // in the background a screenshot is not the app's
        controller.pause();
        // After pause() the activity isn't resumed, so this image is ignored and told still holds
        // one entry.
        monitor.onImageAdded("/sdcard/Pictures/Screenshots/Screenshot_3.png", now, 0, 0);
        assertEquals(1, told.size());
    }

    @Test
    public void backgroundToastAndLifecycleReachPagesMapOverlayAndLocation() {
        // Location permissions are granted before launch so start-up can begin locating;
        // stopLocation resets the shared helper, which an earlier test may have left running.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationHelper.getInstance().stopLocation();
        NewMapActivity activity = launch(fromSplash());
        PageRecord home = pages().get(1);
        MapView mapView = (MapView) activity.getMapController().getView();
        assertEquals(PageRecord.STATE_RESUMED, home.state);
        assertTrue(LocationHelper.getInstance().isLocating());

        // Pausing and stopping the activity moves the home page to STATE_STOPPED, pauses the map
        // view and marks the location overlay paused.
        controller.pause().stop();
        assertEquals(PageRecord.STATE_STOPPED, home.state);
        assertFalse(mapView.isMapResumed());
        assertTrue(activity.myLocationOverlay.activityPaused);
        // The background toast is posted with a delay, so the looper is advanced 600 ms before
        // reading it; its text is the app name plus a fixed suffix.
        idle(600);
        assertEquals(app.getString(R.string.app_name) + "已进入后台", ShadowToast.getTextOfLatestToast());

        // Restart then resume brings both the page state and the map view back to resumed.
        controller.restart().resume();
        assertEquals(PageRecord.STATE_RESUMED, home.state);
        assertTrue(mapView.isMapResumed());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // idle(0) delivers the simulated GPS fix; its position appears as the newest marker on the
        // map.
        idle(0);
        List<com.amap.api.maps.model.Marker> markers = activity.getMapController().getMap().getMarkers();
        assertEquals(new LatLng(39.9, 116.4), markers.get(markers.size() - 1).getPosition());
    }

    @Test
    public void newestRouteRequestIsDrawnAndOlderOnesCancelled() {
        NewMapActivity activity = launch(fromSplash());
        AMap map = activity.getMapController().getMap();
        RouteRequest first = route(1000, false, 39.0);
        // A non-drive request is drawn at once: two end markers and a camera update bounding start
        // and end with the request's paddings.
        activity.requestRoute(first, null, null);
        assertEquals(2, map.getMarkers().size());
        assertEquals(first.start, map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(39.1, 116.50), map.getLastCameraUpdate().getBounds().northeast);
        assertEquals(40, map.getLastCameraUpdate().getPaddingBottom());

        RouteRequest second = route(2000, true, 30.0);
        // The newer timestamp marks the earlier request removed and cancelled and clears its
        // markers before anything new is drawn.
        activity.requestRoute(second, null, null);
        assertTrue(first.removed && first.cancelled);
        assertEquals(0, map.getMarkers().size());
        // The drive search is drawn only once the looper runs.
        idle(0);
        Polyline line = map.getPolylines().get(0);
        assertEquals(1, map.getPolylines().size());
        assertEquals(0xFF00AA00, line.getOptions().getColor());
        assertEquals(second.start, line.getPoints().get(0));
        assertEquals(second.end, line.getPoints().get(line.getPoints().size() - 1));
        assertEquals(3, map.getMarkers().size());   // two ends and one step

        // Passing 3000, later than timestamp 2000, makes the drawn route count as timed out, so
        // its polyline and markers are removed.
        activity.cancelTimedOutRoutes(3000);
        assertEquals(0, map.getPolylines().size());
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void batteryOptimisationCheckAndRequestAnswerJs() {
        NewMapActivity activity = launch(fromSplash());
        // By default the shadow PowerManager reports the package as not ignoring battery
        // optimisations.
        assertFalse(activity.isIgnoringBatteryOptimizations(activity));
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertTrue(activity.isIgnoringBatteryOptimizations(activity));

        final List<Object> told = new ArrayList<>();
        // The request opens the system screen with request code 10086 and a package: URI naming
        // this app.
        activity.requestIgnoreBatteryOptimization(activity, args -> told.add(args[0]));
        ShadowActivity.IntentForResult asked = startedFor(activity, 10086);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.intent.getAction());
        assertEquals("package:" + app.getPackageName(), asked.intent.getDataString());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // After RESULT_OK the callback received true, matching the state set in the shadow above.
        assertEquals("[true]", told.toString());
    }

    @Test
    public void pageChangeToHomeFiresStoredCallbackOnce() {
        NewMapActivity activity = launch(fromSplash());
        final List<Object> told = new ArrayList<>();
        // Stores the callback that the move back to the home page is expected to fire.
        activity.setScreenshotCallback(args -> told.add(args[0]));
        // With both flags set, a pending state waits for the home page to become current.
        PendingPageState.active = true;
        PendingPageState.waiting = true;
        // A change to a non-home page leaves the state pending and fires nothing.
        activity.onPageChanged("path://b/OrderDetail.page.js");
        assertTrue(told.isEmpty());
        activity.onPageChanged(AjxConfig.homePageUrl);
        activity.onPageChanged(AjxConfig.homePageUrl);
        // The second home change adds nothing: the first one cleared both flags and fired the
        // callback once, whose first argument prints as [], giving [[]].
        assertEquals("[[]]", told.toString());
        assertFalse(PendingPageState.active || PendingPageState.waiting);
    }

    @Test
    public void ajxShowWithRemotePackageHidesSplashLater() {
        // Remote package type 1 changes start-up: home isn't pushed directly, so only the root
        // page is on the stack and the splash mask stays visible.
        app.getSharedPreferences(RemotePackageConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(RemotePackageConfig.KEY_TYPE, 1).commit();
        NewMapActivity activity = launch(fromSplash());
        assertEquals(1, pages().size());
        View splash = activity.findViewById(R.id.splash_bg);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // onAjxShow for the home URL doesn't hide the mask at once; it is hidden after a delay of
        // no more than 400 ms.
        activity.onAjxShow(new AjxContext(activity, AjxConfig.homePageUrl));
        assertEquals(View.VISIBLE, splash.getVisibility());
        idle(400);
        assertEquals(View.GONE, splash.getVisibility());
    }
    @Test
    public void supersededSearchesAndLateOlderRequestsAreNotDrawn() {
        NewMapActivity activity = launch(fromSplash());
        AMap map = activity.getMapController().getMap();
        RouteRequest a = route(1000, true, 31.0);
        RouteRequest b = route(2000, true, 32.0);
        // Two drive searches: b's later timestamp supersedes a, so only b's polyline is drawn once
        // the looper runs.
        activity.requestRoute(a, null, null);
        activity.requestRoute(b, null, null);
        idle(0);
        assertEquals(1, map.getPolylines().size());
        assertEquals(b.start, map.getPolylines().get(0).getPoints().get(0));
        // A request stamped 1500 is older than b's 2000 and arrives late: it draws nothing, b's
        // three markers remain, and it isn't kept, so routeRequests holds b alone.
        activity.requestRoute(route(1500, false, 33.0), null, null);
        assertEquals(3, map.getMarkers().size());
        assertEquals(1, activity.routeRequests.size());
        assertSame(b, activity.routeRequests.get(0));
    }

    @Test
    public void recentsRelaunchReplaysNothingAndAppLinksStartedInAppAreRouted() {
        // A launch from recents that still carries both a deep link and background extras.
        NewMapActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("valdeviafreight://ajx?url=path://b/Old.page.js"))
                .setClass(app, NewMapActivity.class).putExtra("intent_background_ajx_uri", "path://b/Old.page.js")
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        idle(200);
        // Even after the routing delay only root and home are present, and the intent's extras
        // have been removed, so nothing is replayed.
        assertEquals(2, pages().size());
        assertTrue(activity.getIntent().getExtras() == null || activity.getIntent().getExtras().isEmpty());

        // Cleared so the checks below see only intents started after this point.
        shadowOf(activity).clearNextStartedActivities();
        // An in-app startActivity with a valdeviafreight link is intercepted and routed to a page,
        // so nothing is started in the system.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("valdeviafreight://ajx?url=path://b/In.page.js")));
        assertEquals("path://b/In.page.js", ((Ajx3Page) top()).getUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A web link isn't intercepted and is passed on as an ordinary start.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/help")));
        assertEquals("https://example.org/help", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
