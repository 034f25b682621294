/*
 * Hosts the map screen: it builds the layout, the page stack for script-driven (AJX) pages, the
 * map view, screen and screenshot monitors, permission prompts and route drawing, then forwards
 * Android lifecycle events to each of them. onCreateActivity registers the activity globally and
 * creates intentRouter. It then checks launchGuard and needsRestart before initContentView builds
 * everything in a fixed order and dispatches the launch intent. Most lifecycle callbacks first
 * return when launchGuard.invalidLaunch is set, then act only once isUiInitialized is true. This
 * is because pageNavigator, sessionTracker and mapHelper exist only after initContentView. exitApp
 * and forceExit both end the process with System.exit.
 */
package com.valdevia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import blmpkg.com.blm.business.wing.WingActivity;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.ajx3.modules.ModuleSchemeTest;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.utils.PermissionUtil;
import com.valdevia.webivew.page.WebViewPage;

import floatingwindow.ModuleFloatingWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccessibilityFlags;
import unnamed.ActivityLifecycleDispatcher;
import unnamed.ActivityRegistry;
import unnamed.ActivityStats;
import unnamed.AjxConfig;
import unnamed.AjxEngineMonitor;
import unnamed.AlertDialogUtil;
import unnamed.AlertLayer;
import unnamed.Analytics;
import unnamed.AppExitHandler;
import unnamed.AppFileUtil;
import unnamed.AppStateMonitor;
import unnamed.AppStateRegistry;
import unnamed.CallbackRegistry;
import unnamed.CloudConfig;
import unnamed.ContainerHost;
import unnamed.CoverManager;
import unnamed.DeviceInfo;
import unnamed.DimenUtil;
import unnamed.FeatureSwitch;
import unnamed.ImageCacheManager;
import unnamed.ImagePathConfig;
import unnamed.IntentRouter;
import unnamed.LaunchGuard;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.MainServiceApi;
import unnamed.MapActivityHost;
import unnamed.MapController;
import unnamed.MapManager;
import unnamed.ModuleRegistry;
import unnamed.MyLocationOverlay;
import unnamed.PageContainer;
import unnamed.PageFlags;
import unnamed.PageFrameworkConfig;
import unnamed.PageManager;
import unnamed.PageMonitor;
import unnamed.PageNameStack;
import unnamed.PageParams;
import unnamed.PageRecord;
import unnamed.PageRegistry;
import unnamed.PageTracker;
import unnamed.PageUtils;
import unnamed.PendingPageState;
import unnamed.PermissionHelper;
import unnamed.PermissionHost;
import unnamed.PermissionItem;
import unnamed.PrefsStore;
import unnamed.PrefsStore.PrefsNames;
import unnamed.PushViewManager;
import unnamed.ResUtil;
import unnamed.RestartChecker;
import unnamed.RootPage;
import unnamed.RouteOverlay;
import unnamed.RouteRequest;
import unnamed.RouteSearchClient;
import unnamed.RuntimeFlags;
import unnamed.SchemeConfig;
import unnamed.ScreenshotConfig;
import unnamed.ScreenshotMonitor;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.SessionTracker;
import unnamed.StartupTasks;
import unnamed.StartupTrace;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.TraceRecorder;
import unnamed.UserDataCleaner;

public class NewMapActivity extends WingActivity implements MapActivityHost, ContainerHost, PermissionUtil.CallbackHolder, CallbackRegistry, AppExitHandler {

    /**
     * Message code handled by BackgroundToastHandler. registerActivityWatcher sends it 500 ms
     * after the app goes to the background and removes it when the app returns to the foreground.
     */
    public static final int MSG_BACKGROUND_TOAST = 100;
    /**
     * Message code PermissionDescHandler queues to show the permission description panel.
     * hidePermissionDesc removes it again before it is handled.
     */
    public static final int MSG_SHOW_PERMISSION_DESCRIPTION = 17;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the activity, which is the main thread. It carries the background toast and
     * the delayed launch-intent dispatch. releaseResources and finishDestroy drop everything
     * queued on it.
     */
    public final Handler mainHandler = new BackgroundToastHandler(this);

    public SessionTracker sessionTracker;
    /**
     * Keeps registerScreenReceiver and unregisterScreenReceiver paired. The receiver is registered
     * on pause and unregistered on resume, so screen on/off is handled only while the activity is
     * paused.
     */
    public boolean isReceiverRegistered = false;
    /**
     * True between onResumeActivity and onPauseActivity. The screenshot callback ignores
     * screenshots while this is false.
     */
    public boolean isResumed = false;

    /**
     * Computed once when the activity is constructed. In onCreateActivity it triggers
     * RestartChecker.restart and a process exit. In finishDestroy it stops teardown after the map
     * and cover cleanup.
     */
    public boolean needsRestart = RestartChecker.getInstance(AMapAppGlobal.getApplication()).needsRestart();

    /**
     * One-shot callback for PermissionUtil.REQUEST_CODE results. onRequestPermissionsResult clears
     * it before calling it, so the callback may install a new one.
     */
    public PermissionUtil.ResultCallback permissionCallback = null;
    /**
     * One-shot callback consumed by onActivityResultReceived for request codes 1701 and 1702, then
     * set back to null.
     */
    public PermissionUtil.ResultCallback activityResultCallback = null;

    public PageContainer mapHelper;
    public RelativeLayout sctxContainer;
    /**
     * Kept so initMap, which runs later inside initContentView, can pass the saved instance state
     * to mapHelper.onCreate.
     */
    public Bundle savedState;
    public FrameLayout splashBackground;
    public ImageView maskImage;
    public PageManager pageNavigator;
    public IntentRouter intentRouter;
    public PopupWindow popupWindow;
    public PermissionHelper permissionHelper;
    public JsFunctionCallback screenshotCallback;
    public JsFunctionCallback pageCallback;
    public ViewGroup permissionDescLayout;
    public MyLocationOverlay myLocationOverlay;
    public BroadcastReceiver screenReceiver;

    /**
     * Set once by initContentView. Key, focus, configuration, back, start, stop, foreground and
     * background handling all check it, because the objects they touch are built there.
     */
    public boolean isUiInitialized = false;
    public boolean isForeground;
    public boolean isSplashHidden;
    /**
     * Holds an intent that carries an action or data and arrived while intentRouter was null.
     * dispatchLaunchIntent prefers it when the activity's own intent has neither data nor action,
     * and clears it after every dispatch.
     */
    public Intent pendingIntent = null;

    /**
     * When its invalidLaunch flag is set, onForeground, onBackground, onMapReady, onStartActivity,
     * onStopActivity and forceExit return early.
     */
    public final LaunchGuard launchGuard = new LaunchGuard(this);
    /**
     * Both timestamps are set to the current time in onStartSession.
     */
    public long startTime = 0;
    public long resumeTime = 0;

    public AppStateMonitor.Listener lifecycleWatcher;

    /**
     * Shows or hides the permission description panel; it holds the activity only weakly.
     */
    public final PermissionDescHandler permissionHandler = new PermissionDescHandler(this);
    /**
     * Registered with PermissionUtil in onCreateActivity and removed in forceExit. Each
     * notification's data is passed on to showPermissionDesc, which shows only
     * PermissionUtil.PermissionDesc objects.
     */
    public final Observer permissionObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            permissionHandler.showPermissionDesc(data);
        }
    };

    /**
     * Static, so it spans activity instances. initContentView sets it true before
     * handleLaunchIntent, which returns without dispatching while it is false. releaseResources
     * and finishDestroy reset it.
     */
    public static boolean globalUiReady;

    /**
     * Bound to the main looper and holding the activity weakly, so a queued message neither
     * outlives nor leaks the activity. When a weak reference is cleared or a view is missing, the
     * messages do nothing.
     */
    public static class PermissionDescHandler extends Handler {
        public final WeakReference<NewMapActivity> activityRef;

        public PermissionDescHandler(NewMapActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * On API 30+ it first removes any still-queued show message whose obj is the description
         * object PermissionUtil returns for this permission, and clears that description. A result
         * arriving within the 500 ms delay therefore means the panel never appears. The panel is
         * then hidden if the activity and view still exist.
         */
        public void hidePermissionDesc(String permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                removeMessages(MSG_SHOW_PERMISSION_DESCRIPTION, PermissionUtil.getPermissionDesc(permission));
                PermissionUtil.clearPermissionDesc(permission);
            }
            NewMapActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            View descLayout = activity.findViewById(R.id.native_permission_desc_layout);
            if (descLayout == null) {
                return;
            }
            descLayout.setVisibility(View.GONE);
        }

        /**
         * On API 30+ the panel is shown after a 500 ms delay, giving hidePermissionDesc a window
         * to cancel it. Older versions queue it immediately.
         */
        public void showPermissionDesc(Object info) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_PERMISSION_DESCRIPTION;
            msg.obj = info;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                sendMessageDelayed(msg, 500);
            } else {
                sendMessage(msg);
            }
        }

        /**
         * Needs the activity, all three panel views and a PermissionUtil.PermissionDesc payload.
         * If any of these is missing, the message is dropped without changing the UI.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what != MSG_SHOW_PERMISSION_DESCRIPTION) {
                return;
            }
            NewMapActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            View descLayout = activity.findViewById(R.id.native_permission_desc_layout);
            TextView nameView = activity.findViewById(R.id.tvPermissionName);
            TextView descView = activity.findViewById(R.id.tvPermissionDesc);
            if (descLayout == null || nameView == null || descView == null) {
                return;
            }
            Object descInfo = msg.obj;
            if (!(descInfo instanceof PermissionUtil.PermissionDesc)) {
                return;
            }
            PermissionUtil.PermissionDesc info = (PermissionUtil.PermissionDesc) descInfo;
            descLayout.setVisibility(View.VISIBLE);
            nameView.setText(info.getName());
            descView.setText(info.getDescription());
        }
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the constructing
     * thread.
     */
    public static class BackgroundToastHandler extends Handler {
        public WeakReference<NewMapActivity> activityRef;

        public BackgroundToastHandler(NewMapActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Shows the "app entered background" toast only if this activity still exists, the top
         * activity is a NewMapActivity and the cloud app-switch setting is on.
         */
        @Override
        public void handleMessage(Message msg) {
            WeakReference<NewMapActivity> weakReference = this.activityRef;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            if (msg.what != NewMapActivity.MSG_BACKGROUND_TOAST) {
                return;
            }
            Activity activity = AMapAppGlobal.getTopActivity();
            if (activity instanceof NewMapActivity && CloudConfig.isAppSwitchEnabled()) {
                ToastUtil.show(activity.getResources().getString(R.string.app_name) + "已进入后台");
            }
        }
    }

    /**
     * Unregisters any previous listener first, so repeated calls never leave two listeners
     * attached. Example: background at t=0 queues the toast for t=500 ms; foreground at t=300 ms
     * removes it, so a brief switch shows nothing.
     */
    public final void registerActivityWatcher() {
        unregisterActivityWatcher();
        lifecycleWatcher = new AppStateMonitor.Listener() {
            @Override
            public void onAppCreated(@NonNull Class<?> cls) {
            }

            @Override
            public void onAppForeground(@NonNull Class<?> cls) {
                mainHandler.removeMessages(MSG_BACKGROUND_TOAST);
            }

            @Override
            public void onAppBackground(@NonNull Class<?> cls) {
                mainHandler.sendEmptyMessageDelayed(MSG_BACKGROUND_TOAST, 500);
            }
        };
        AppStateRegistry.register(lifecycleWatcher);
    }

    /**
     * Pending route requests. requestRoute keeps only the one with the newest timestamp and
     * cancels and removes the rest.
     */
    public ArrayList<RouteRequest> routeRequests = new ArrayList<>();

    /**
     * Replaces permissionHelper on every call. When the permissions are already held, StartupTasks
     * is told at once. Called from onCreateActivity, onNewIntentReceived and request code 1705.
     */
    public final void initPermissionHelper() {
        permissionHelper = createPermissionHelper();
        if (PermissionHelper.hasPermissions(this)) {
            StartupTasks.getInstance().onPermissionGranted();
        }
    }

    public final void handleUriScheme(Uri uri) {
        if (uri != null) {
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                if (scheme.equals(SchemeConfig.primaryScheme)) {
                    return;
                }
                if (scheme.equals(SchemeConfig.secondaryScheme)) {
                    return;
                }
            }
        }
    }

    public final PermissionHelper createPermissionHelper() {
        ArrayList<PermissionItem> items = new ArrayList<>();
        return new PermissionHelper(this, items);
    }

    /**
     * Does nothing until intentRouter exists. Example: a plain launcher intent with no data and no
     * action, plus a stashed pendingIntent, routes the stashed one. The 150 ms post skips routing
     * if the activity is finishing, and pendingIntent is cleared in every run, whichever intent
     * was chosen.
     */
    public final void dispatchLaunchIntent() {
        if (intentRouter == null) {
            return;
        }
        Intent launchIntent = getIntent();
        Intent targetIntent = launchIntent;
        if (pendingIntent != null && (launchIntent == null
                || (launchIntent.getData() == null && launchIntent.getAction() == null))) {
            targetIntent = pendingIntent;
        }
        Intent finalIntent = targetIntent;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NewMapActivity.this.isFinishing()) {
                    return;
                }
                if (finalIntent != null) {
                    NewMapActivity.this.intentRouter.route(finalIntent);
                }
                pendingIntent = null;
            }
        }, 150);
    }

    /**
     * Reads the "ajx_accessibility" preference into the global AccessibilityFlags; the flag
     * defaults to false when the key is absent.
     */
    public final void readAjxAccessibilityFlag() {
        PrefsStore prefs = new PrefsStore(PrefsNames.SharedPreferences);
        AccessibilityFlags.enabled = prefs.getBoolean("ajx_accessibility", false);
    }

    /**
     * Reports the page on top of the page list. For AJX pages the top of PageNameStack, when
     * non-empty, replaces the script path. Web pages report their URL, and the download page
     * reports a fixed name. Other page types are not reported.
     */
    public final void reportScreenshotPage() {
        ArrayList<PageRecord> pageStack = PageUtils.getPageList();
        if (pageStack == null || pageStack.isEmpty()) {
            return;
        }
        int topIndex = pageStack.size() - 1;
        PermissionHost topPage = PageUtils.getPageAt(topIndex);
        if (topPage == null) {
            return;
        }
        if (topPage instanceof Ajx3Page) {
            String pageName = ((Ajx3Page) topPage).getAjxView().getAjxContext().getJsPath();
            if (PageNameStack.getInstance().size() > 0) {
                pageName = PageNameStack.getInstance().peek();
            }
            reportScreenshot(pageName);
        } else if (topPage instanceof WebViewPage) {
            reportScreenshot(((WebViewPage) topPage).getUrl());
        } else if (topPage instanceof NativeDownLoadPage) {
            reportScreenshot("MultiDownLoadPage");
        }
    }

    /**
     * Each request with a timestamp below the threshold is cancelled through its search listener
     * when it has one; otherwise its drawn overlay is removed. Entries are not taken out of
     * routeRequests here.
     */
    public void cancelTimedOutRoutes(long timeoutThreshold) {
        for (RouteRequest routeRequest : routeRequests) {
            if (routeRequest.timestamp < timeoutThreshold) {
                if (routeRequest.searchListener != null) {
                    routeRequest.searchListener.cancelRoute();
                } else if (routeRequest.routeOverlay != null) {
                    routeRequest.routeOverlay.remove();
                }
            }
        }
    }

    /**
     * Pauses the location overlay only once initMap has created it.
     */
    public void pauseMapUi() {
        if (myLocationOverlay != null) {
            myLocationOverlay.pause();
        }
    }

    public void resumeMapUi() {
        if (myLocationOverlay != null) {
            myLocationOverlay.resume();
        }
    }

    // 延迟隐藏启动遮罩
    public final void hideSplashMaskDelayed() {
        if (maskImage != null && maskImage.getVisibility() != View.GONE) {
            maskImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashBackground.setBackgroundColor(Color.TRANSPARENT);
                    splashBackground.removeAllViews();
                    splashBackground.setVisibility(View.GONE);
                    maskImage.setImageDrawable(null);
                    isSplashHidden = true;
                }
            }, 400);
            maskImage.getDrawable();
        }
    }

    /**
     * Guarded so a second call is a no-op.
     */
    public final void initContentView() {
        if (isUiInitialized) {
            return;
        }
        isUiInitialized = true;
        // Must be set before handleLaunchIntent below, which returns early while this flag is
        // false.
        globalUiReady = true;
        ActivityLifecycleDispatcher.getInstance().onCreate();
        setContentView(R.layout.map_activity);
        splashBackground = findViewById(R.id.splash_bg);
        maskImage = findViewById(R.id.mapview_mask);
        FrameLayout pushContainer = findViewById(R.id.push_layout);
        PushViewManager.attach(pushContainer);
        ImmersiveStatusBarUtil.updateSupportFlag(true);
        // The transparent status bar uses dark or light icons to match the current dark-mode
        // setting.
        boolean isDarkMode = ServiceLocator.get(MainServiceApi.class).isDarkMode();
        if (isDarkMode) {
            ImmersiveStatusBarUtil.setStatusBarDarkMode(this, Color.TRANSPARENT);
        } else {
            ImmersiveStatusBarUtil.setStatusBarLightMode(this, Color.TRANSPARENT);
        }
        // Runs before initServices and initMap so the page manager and its framework hooks exist
        // before screenshot, location and map callbacks can reach pages.
        initFragments();
        initServices();
        // Must be looked up before initMap, which adds the map view into this container.
        sctxContainer = (RelativeLayout) findViewById(R.id.sctx_view);
        FrameLayout bottomView = findViewById(R.id.bottom_view);
        FrameLayout customView = findViewById(R.id.custom_view);
        FrameLayout settingView = findViewById(R.id.setting_view);
        LinearLayout topView = findViewById(R.id.top_view);
        initMap();
        if (RuntimeFlags.isPortraitOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs after the map and services exist, so a routed launch intent can open pages over a
        // ready map.
        handleLaunchIntent();
        ImageCacheManager.getInstance().init(getApplication(), ImagePathConfig.getImageCacheDir());
        // Also caches permissionDescLayout, which updatePermissionPadding needs later.
        applyPermissionDescMargin();
    }

    /**
     * Every fragment the fragment manager already holds is removed, so the page manager starts
     * with an empty container. Framework hooks are installed before PageManager is created. The
     * AJX service is then started. The home AJX page is opened only when RemotePackageConfig
     * reports type 0.
     */
    public void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.commit();
        PageFrameworkConfig.setHooks(new NoOpListener());
        PageFrameworkConfig.setPageEventListener(new PageEventListener());
        PageFrameworkConfig.setFeatureFlags(new FeatureFlagProvider());
        PageFrameworkConfig.setErrorReporter(new LifecycleErrorListener());
        PageFrameworkConfig.setLogPrinter(new LogListener());
        PageFrameworkConfig.setPageClassLookup(new PageClassResolver());
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        Class<RootPage> pageClass = RootPage.class;
        FrameLayout alertLayout = findViewById(R.id.alert_layout);
        pageNavigator = new PageManager(this, fragmentContainer, pageClass, new AlertLayer(alertLayout));
        setPageManager(pageNavigator);
        AjxEngineMonitor.getInstance().init();
        Ajx.getInstance().startService(AjxConfig.serviceName, AjxConfig.serviceName);
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0) {
            PageParams params = new PageParams();
            params.putString("url", AjxConfig.homePageUrl);
            pageNavigator.startPage(Ajx3Page.class, params);
        }
    }

    /**
     * Needs sctxContainer and savedState to be set. Rotation gestures and zoom buttons are turned
     * off, and zoom follows the screen centre. The built-in location layer stays off because
     * MyLocationOverlay draws the location.
     */
    public final void initMap() {
        mapHelper = new PageContainer(this);
        sctxContainer.addView(mapHelper.getView());
        mapHelper.onCreate(savedState);
        mapHelper.setMapStyle(0);
        MapController controller = new MapController(mapHelper);
        controller.getUiSettings().setRotateGesturesEnabled(false);
        controller.getUiSettings().setGestureScaleByMapCenter(true);
        controller.getUiSettings().setZoomInByScreenCenter(true);
        controller.getUiSettings().setZoomControlsEnabled(false);
        myLocationOverlay = new MyLocationOverlay(this, mapHelper.getMap());
        controller.setLocationEnabled(false);
        // Once tiles load, pending startup tasks run. For type 0 the map type is set to 1 with
        // traffic off.
        controller.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                StartupTasks.getInstance().runPending();
                if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0) {
                    mapHelper.getMap().setMapType(1);
                    mapHelper.getMap().setTrafficEnabled(false);
                }
            }
        });
        MapManager.getInstance().setController(controller);
    }

    /**
     * Creates the session tracker, the screen receiver and the screenshot monitor, then attaches
     * the background-toast watcher and reads the accessibility flag.
     */
    public final void initServices() {
        sessionTracker = new SessionTracker();
        // Screen off stops location unless the main service allows locating in the background.
        // Screen on restarts it only when RuntimeFlags allows. Any other action, including
        // connectivity changes, is ignored.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("android.intent.action.SCREEN_OFF")) {
                    if (!ServiceLocator.get(MainServiceApi.class).isLocateInBackground()) {
                        LocationHelper.getInstance().stopLocation();
                        return;
                    }
                    return;
                }
                if (action.equals("android.intent.action.SCREEN_ON") && RuntimeFlags.shouldLocateOnScreenOn()) {
                    LocationHelper.getInstance().startLocation();
                    return;
                }
                return;
            }
        };
        ScreenshotMonitor.init(getApplication(), ScreenshotConfig.from(this));
        ScreenshotMonitor.getInstance().setCallback(new ScreenshotMonitor.Callback() {
            @Override
            public void onScreenshot(String imgPath) {
                Logger.getInstance().log("onScreenShot callback ImgPath: " + imgPath, null);
                if (isResumed) {
                    reportScreenshotPage();
                    if (CloudConfig.isCloudScreenshotEnabled()) {
                        AlertDialogUtil.show(getString(R.string.screenshot_alert_title), getString(R.string.screenshot_alert_message), getString(R.string.screenshot_alert_ok));
                        return;
                    }
                    if (pageCallback != null) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("screenCaptured", true);
                            result.put("imgFilePath", "file://" + imgPath);
                        } catch (JSONException e) {
                        }
                        pageCallback.callback(result);
                    }
                }
            }
        });
        ScreenshotMonitor.getInstance().start();
        registerActivityWatcher();
        readAjxAccessibilityFlag();
    }

    public void stopMapView() {
        if (mapHelper != null) mapHelper.stop();
    }

    /**
     * Gives the permission panel's content a top margin equal to the status bar height, so the
     * panel clears the status bar drawn over the transparent, immersive layout.
     */
    public final void applyPermissionDescMargin() {
        permissionDescLayout = findViewById(R.id.native_permission_desc_layout);
        final View contentView = findViewById(R.id.llIncludePermission);
        final TextView tvPermissionName = findViewById(R.id.tvPermissionName);
        final TextView tvPermissionDesc = findViewById(R.id.tvPermissionDesc);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(this);
    }

    /**
     * Returns false when no PowerManager is available.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isIgnoringBatteryOptimizations(Activity activity) {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        }
        return isIgnoring;
    }

    /**
     * An intent relaunched from the recent-apps list still carries its old data, action and
     * extras. Stripping them keeps a deep link from being replayed, and only such history launches
     * are touched.
     */
    public final void clearIntentData(Intent intent) {
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            intent.setData(null);
            intent.setAction("");
            intent.replaceExtras(new Bundle());
        }
    }

    @Override
    public boolean isInForeground() {
        return isForeground;
    }

    /**
     * Only the topmost page in the page manager's stack handles back; an empty stack does nothing.
     */
    public final void handleBackPress() {
        PageRecord currentPage = pageNavigator.getPageStack().peek();
        if (currentPage != null) currentPage.onBackPressed();
    }

    /**
     * Registers the activity globally before onCreate, so code that runs during creation can
     * already find it.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        AMapAppGlobal.setActivity(this);
    }

    /**
     * The session is saved before anything is released. Local user data is cleared when no login
     * token is stored. The process is then finished, background processes for the package are
     * killed and System.exit(0) ends it, so nothing after this call runs.
     */
    @Override
    public void exitApp() {
        Logger.getInstance().log("NewMapActivity onExitApp", null);
        SessionManager.getInstance().save();
        PrefsStore store = new PrefsStore(PrefsNames.SharedPreferences);
        String token = store.getString("login_token_key", "");
        if (TextUtils.isEmpty(token)) {
            UserDataCleaner.clear();
        }
        if (intentRouter != null && intentRouter.isActive()) {
            DeviceInfo.setListener(null);
        }
        releaseResources();
        finish();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(getPackageName());
        System.exit(0);
    }

    /**
     * Configuration changes always reach the pages first. The panel then gets 50 dp side padding
     * in landscape and 10 dp otherwise.
     */
    public final void updatePermissionPadding(Configuration newConfig) {
        PageUtils.dispatchConfigurationChanged(newConfig);
        if (permissionDescLayout != null && newConfig != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                permissionDescLayout.setPadding(DimenUtil.dp2px(this, 50), 0, DimenUtil.dp2px(this, 50), 0);
            } else {
                permissionDescLayout.setPadding(DimenUtil.dp2px(this, 10), 0, DimenUtil.dp2px(this, 10), 0);
            }
        }
    }

    /**
     * Teardown order: location overlay, handler queue, map view, covers, app-state watcher. When
     * needsRestart is set it returns there, skipping page and AJX teardown and the System.exit(0)
     * that otherwise ends the process.
     */
    public final void finishDestroy() {
        Logger.getInstance().log("NewMapActivity onDestroyOver", null);
        TraceRecorder.stop();
        if (myLocationOverlay != null) {
            LocationHelper.getInstance().removeListener(myLocationOverlay);
            myLocationOverlay.destroy();
        }
        globalUiReady = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (mapHelper != null) mapHelper.onDestroy();
        CoverManager.getInstance().release();
        if (FeatureSwitch.isEnabled()) {
            CoverManager.getInstance().releaseAll();
        }
        unregisterActivityWatcher();
        if (needsRestart) {
            return;
        }
        ActivityLifecycleDispatcher.getInstance().onDestroy();
        pageNavigator.getLifecycleDispatcher().dispatchDestroy();
        sessionTracker = null;
        Ajx.getInstance().stopService(AjxConfig.serviceName);
        System.exit(0);
    }

    /**
     * While a pending state is active and waiting, any page name without "HomePage" or "Login"
     * keeps it waiting. Example: "LoginPage" clears all three flags and sends "[]" to
     * screenshotCallback once.
     */
    @Override
    public void onPageChanged(String currentPage) {
        if (PendingPageState.active && PendingPageState.waiting) {
            if (!currentPage.contains("HomePage") && !currentPage.contains("Login")) {
                PendingPageState.waiting = true;
                return;
            }
            PageFlags.pending = false;
            PendingPageState.active = false;
            PendingPageState.waiting = false;
            if (screenshotCallback != null) {
                screenshotCallback.callback("[]");
            }
        }
    }

    /**
     * Drops queued handler work, stops DeviceInfo, location, navigation and screenshot monitoring,
     * and cleans app files only for RemotePackageConfig type 1. It always returns true.
     */
    public boolean releaseResources() {
        globalUiReady = false;
        ToastUtil.cancel();
        mainHandler.removeCallbacksAndMessages(null);
        DeviceInfo.stop();
        DeviceInfo.release();
        DeviceInfo.setListener(null);
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            AppFileUtil.cleanup();
        }
        LocationHelper.getInstance().release();
        AMapNavi.destroy();
        ScreenshotMonitor.getInstance().stop();
        return true;
    }

    @Override
    public PageContainer getMapController() {
        return mapHelper;
    }

    /**
     * Only an AbstractBasePage on top can consume the key. Otherwise this returns false and
     * onKeyDown falls back to the default handling.
     */
    public final boolean dispatchKeyToPage(int keyCode, KeyEvent event) {
        PermissionHost topPage = PageUtils.getTopPage();
        return topPage != null && topPage instanceof AbstractBasePage &&
                ((AbstractBasePage) topPage).handleKeyDown(keyCode, event);
    }

    /**
     * Sends {"path": path} as a "dri-screenshot-a" system event; a failed put still sends the
     * event.
     */
    public final void reportScreenshot(String path){
        JSONObject object = new JSONObject();
        try {
            object.put("path", path);
        } catch (Exception e) {}
        Analytics.report("system", "dri-screenshot-a", object);
    }

    @Override
    public void setPermissionCallback(PermissionUtil.ResultCallback callback) {
        permissionCallback = callback;
    }

    /**
     * An intent carrying a background AJX URI opens that page and returns without routing. Any
     * other intent has its history data stripped, then goes to intentRouter, or is stashed in
     * pendingIntent when the router is null and the intent has an action or data.
     */
    public final void handleBackgroundIntent(Intent intent) {
        if (intent != null) {
            String ajxUri = intent.getStringExtra("intent_background_ajx_uri");
            String jsData = intent.getStringExtra("intent_background_ajx_data");
            if (!TextUtils.isEmpty(ajxUri)) {
                boolean isDialog = false;
                PageParams params = new PageParams();
                params.putString("url", ajxUri);
                params.putObject("jsData", jsData);

                // 检查数据有效性
                if (jsData != null) {
                    // A parse failure leaves isDialog false and does not drop the page.
                    try {
                        JSONObject dataJson = new JSONObject(jsData);
                        // 如果包含有效期字段，检查数据是否过期
                        if (dataJson.has("validTime") && dataJson.has("timeStamp")) {
                            long validTime = dataJson.optLong("validTime"); // 有效期（毫秒）

                            long timeStamp = dataJson.optLong("timeStamp");   // 生成时间戳（毫秒）
                            // 如果有效期大于0且当前时间 - 生成时间 > 有效期，说明数据已过期，不传递
                            if (validTime > 0 && timeStamp > 0 && (System.currentTimeMillis() - timeStamp) > validTime) {
                                return; // 数据已过期，不传递
                            }
                        }
                        // "isDialogPage" is read as a string and parsed to choose Ajx3DialogPage
                        // over Ajx3Page.
                        if (dataJson.has("isDialogPage")) {
                            String isDialogStr = dataJson.getString("isDialogPage");
                            if (!TextUtils.isEmpty(isDialogStr)) {
                                isDialog = StringUtils.parseBoolean(isDialogStr);
                            }
                        }
                    } catch (Exception e) {
                        // JSON解析失败，继续使用原逻辑
                    }
                }
                Class targetPageClass = Ajx3Page.class;
                if (isDialog) {
                    targetPageClass = Ajx3DialogPage.class;
                }
                // Starting from the top page stacks the new page over the current one. The page
                // manager is used only when no page is on top.
                PermissionHost currentPage = PageUtils.getTopPage();
                if (currentPage != null) {
                    currentPage.startPage(targetPageClass, params);
                } else {
                    pageNavigator.startPage(targetPageClass, params);
                }
                return;
            } else {
                clearIntentData(intent);
                handleUriScheme(intent.getData());
            }
        }
        if (intentRouter != null) {
            intentRouter.handleIntent(intent);
        } else {
            if (intent != null && (!TextUtils.isEmpty(intent.getAction()) || intent.getData() != null)) {
                pendingIntent = intent;
            }
        }
    }

    @Override
    public void setScreenshotCallback(JsFunctionCallback callback) {
        screenshotCallback = callback;
    }

    /**
     * Needs initContentView to have run, because sessionTracker and pageNavigator are used without
     * null checks. Unregistering the screen receiver here pairs with registering it on pause.
     * onPostCreateHook runs on every resume, not just the first.
     */
    public final void onResumeActivity() {
        isResumed = true;
        if (myLocationOverlay != null) myLocationOverlay.onActivityResume();
        pageNavigator.getLifecycleDispatcher().dispatchResume();
        ActivityLifecycleDispatcher.getInstance().onResume();
        unregisterScreenReceiver();
        LocationHelper.getInstance().onHostResume();
        if (mapHelper != null) mapHelper.onResume();
        onPostCreateHook();
        PushViewManager.getInstance().onResume();
        sessionTracker.onResume();
    }

    // 提供给其他窗口调用的intent分发方法
    @Override
    public void routeIntent(Intent intent) {
        intentRouter.route(intent);
    }

    /**
     * While paused, the location overlay is added as a location listener; finishDestroy removes
     * it. The screen receiver is registered so screen on/off can stop or restart location in the
     * background.
     */
    public final void onPauseActivity() {
        ActivityStats.onInactive();
        if (mapHelper != null) mapHelper.onPause();
        if (myLocationOverlay != null) {
            LocationHelper.getInstance().addListener(myLocationOverlay);
            myLocationOverlay.onActivityPause();
        }
        isResumed = false;
        ActivityLifecycleDispatcher.getInstance().onPause();
        CoverManager.getInstance().setState("1");
        registerScreenReceiver();
        pageNavigator.getLifecycleDispatcher().dispatchPause();
        sessionTracker.onPause();
        PushViewManager.getInstance().onPause();
    }

    @Override
    public void setPageCallback(JsFunctionCallback callback) {
        this.pageCallback = callback;
    }

    /**
     * Stop is forwarded to the activity dispatcher, the page dispatcher and the session tracker,
     * in that order.
     */
    public final void onStopCleanup() {
        ActivityLifecycleDispatcher.getInstance().onStop(this);
        pageNavigator.getLifecycleDispatcher().dispatchStop();
        sessionTracker.onStop();
    }

    /**
     * For RemotePackageConfig type 1 the splash is hidden after a delay, and only once a top page
     * exists. For any other type it is removed at once. Startup tracing ends and memory sampling
     * and the blank-home check are scheduled in both cases.
     */
    @Override
    public void onAjxShow(IAjxContext context) {
        AjxEngineMonitor.getInstance().onPageShow();
        PermissionHost topPage = PageUtils.getTopPage();
        if (topPage instanceof Ajx3Page) {
            AjxEngineMonitor.getInstance().onAjxPageShow();
        }
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            if (null != topPage) {
                hideSplashMaskDelayed();
                Logger.getInstance().log(
                        "NewMapActivity onAjxShow() pageContext != null  "
                                + CoverManager.getInstance().coverState
                                + "\t isMultiCPCover: "
                                + CoverManager.getInstance().isMultiCPCover, null);
            }
        } else {
            splashBackground.setBackgroundColor(Color.TRANSPARENT);
            maskImage.setImageDrawable(null);
            splashBackground.removeAllViews();
            splashBackground.setVisibility(View.GONE);
        }
        StartupTrace.finish();
        PageMonitor.scheduleMemorySampling();
        PageMonitor.reportHomeBlank(context);
    }

    /**
     * startTime and resumeTime are both reset to the current time on each start.
     */
    public final void onStartSession() {
        pageNavigator.getLifecycleDispatcher().dispatchStart();
        startTime = System.currentTimeMillis();
        resumeTime = System.currentTimeMillis();
        ActivityLifecycleDispatcher.getInstance().onStart(this);
        sessionTracker.onStart();
    }

    /**
     * Focus changes reach the top page only when it is an AbstractBasePage. The immersive status
     * bar is reapplied each time.
     */
    public final void onFocusChangedState(boolean hasFocus) {
        ActivityLifecycleDispatcher.getInstance().onFocusChanged(hasFocus);
        PermissionHost topPage = PageUtils.getTopPage();
        if (topPage != null && topPage instanceof AbstractBasePage) {
            ((AbstractBasePage) topPage).handleWindowFocusChanged(hasFocus);
        }
        ImmersiveStatusBarUtil.onActivityFocused(this);
    }

    /**
     * Global registration, the permission observer and intentRouter are set up before the launch
     * check, so they exist even for an invalid launch. A restart finishes the activity and exits
     * the process.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        AMapAppGlobal.setNewMapActivity(this);
        PermissionUtil.addObserver(permissionObserver);
        this.savedState = savedInstanceState;
        ActivityRegistry.register(this);
        intentRouter = new IntentRouter(this);
        if (launchGuard.checkInvalidLaunch()) {
            return;
        } else if (needsRestart) {
            RestartChecker.restart(this);
            finish();
            System.exit(0);
            return;
        }
        initContentView();
        initPermissionHelper();
        // On API 30+ only the most recent process exit is read. Example: stored value 0 and exit
        // timestamp T means it is reported and T is stored; a later launch that sees the same T
        // reports nothing. Any Throwable is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ApplicationExitInfo> exitInfos = am.getHistoricalProcessExitReasons(
                        getPackageName(), 0, 1);
                if (exitInfos != null && exitInfos.size() > 0) {
                    PrefsStore prefsStore = new PrefsStore(PrefsNames.SharedPreferences);
                    long exitTime = prefsStore.getLong("sp_exit_process_name", 0);
                    int reason = exitInfos.get(0).getReason();
                    long timestamp = exitInfos.get(0).getTimestamp();
                    if (exitTime != timestamp) {
                        new PrefsStore(PrefsNames.SharedPreferences).putLong("sp_exit_process_name", timestamp);
                        // 上报数据
                        JSONObject json = new JSONObject();
                        try {
                            json.put("reason", reason);
                            Analytics.report("applifecycle", "appkill", json);
                        } catch (JSONException e) {
                        }
                    }
                }
            } catch (Throwable e) {
                // 忽略异常
            }
        }
    }

    /**
     * Idempotent through isReceiverRegistered. The filter also lists connectivity changes, which
     * the receiver ignores.
     */
    public final void registerScreenReceiver() {
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(screenReceiver, filter);
            isReceiverRegistered = true;
        }
    }

    /**
     * Does nothing for an invalid launch. finishDestroy runs only if the UI was built; unless
     * needsRestart is set, it already exits the process before permissionHelper is released.
     */
    @Override
    public void forceExit() {
        if (launchGuard.invalidLaunch) {
            return;
        }
        PageMonitor.cancelMemoryTask();
        PermissionUtil.removeObserver(permissionObserver);
        if (isUiInitialized) {
            finishDestroy();
        }
        if (null != permissionHelper) {
            permissionHelper.release();
        }
        System.exit(0);
    }

    /**
     * The field is left set, so a later call unregisters the same listener again.
     */
    public final void unregisterActivityWatcher() {
        if (lifecycleWatcher != null) {
            AppStateRegistry.unregister(lifecycleWatcher);
        }
    }

    /**
     * An open popup is dismissed first and consumes the press; otherwise the top page handles it.
     * IllegalStateException is caught and the press ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                if (isUiInitialized) {
                    handleBackPress();
                }
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Padding is updated only after initContentView, because the panel layout exists only then.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isUiInitialized) {
            updatePermissionPadding(newConfig);
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isUiInitialized && dispatchKeyToPage(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty results return at once. The helper sees every result and the panel is hidden. For
     * PermissionUtil.REQUEST_CODE, normalized results are saved and allGranted is false if any
     * permission was denied. Example: two permissions with results [GRANTED, DENIED] yield false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (null != permissionHelper) {
            permissionHelper.handleRequestResult(requestCode, permissions, grantResults);
            if (permissions != null && permissions.length > 0) {
                permissionHandler.hidePermissionDesc(permissions[0]);
            }
        }
        boolean allGranted = true;
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();
            int[] results = PermissionHelper.normalizeResults(permissions, grantResults);
            for (int i = 0; i < permissions.length; i++) {
                PermissionUtil.saveResult(permissions[i], results[i]);
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.size() > 0) {
                allGranted = false;
            }
            // The callback is cleared before it is invoked, so it can request again and install a
            // new one without being overwritten.
            if (permissionCallback != null) {
                PermissionUtil.ResultCallback callback = permissionCallback;
                permissionCallback = null;
                callback.onResult(allGranted);
            }
            permissionHandler.hidePermissionDesc(permissions[0]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isUiInitialized) {
            onFocusChangedState(hasFocus);
        }
    }

    /**
     * Once the UI exists, the intent is handled here and the permission helper is reset and
     * rebuilt. Earlier intents are left to the superclass.
     */
    @Override
    public void onNewIntentReceived(Intent intent) {
        if (isUiInitialized) {
            handleBackgroundIntent(intent);
            if (permissionHelper != null) permissionHelper.reset();
            initPermissionHelper();
        } else {
            super.onNewIntentReceived(intent);
        }
    }

    /**
     * One-shot callback for request code 10086; it is cleared after it fires.
     */
    public JsFunctionCallback intentCallback = null;

    /**
     * When the settings screen cannot be started, the callback receives false at once. Otherwise
     * onActivityResultReceived reports whether resultCode was RESULT_OK.
     */
    public void requestIgnoreBatteryOptimization(Activity activity, @Nullable JsFunctionCallback callback) {
        intentCallback = callback;
        try {
            Intent intent = new Intent(
                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:"
                    + activity.getPackageName()));
            activity.startActivityForResult(intent, 10086);
        } catch (Exception exception) {
            if (intentCallback != null) intentCallback.callback(false);
            intentCallback = null;
        }
    }

    /**
     * isForeground is updated before the UI check, so isInForeground is correct even before
     * initContentView.
     */
    @Override
    public void onForeground() {
        if (launchGuard.invalidLaunch) {
            return;
        }
        isForeground = true;
        if (isUiInitialized) {
            onResumeActivity();
        }
    }

    public void onMapStopped() {
        if (this.myLocationOverlay != null) {
            myLocationOverlay.stop();
        }
    }

    /**
     * Runs the (empty) hook only for valid launches.
     */
    @Override
    public void onMapReady() {
        if (launchGuard.invalidLaunch) {
            return;
        }
        onMapReadyHook();
    }

    public void setMapMode(int mode) {
        if (myLocationOverlay != null) {
            myLocationOverlay.setMode(mode);
        }
    }

    /**
     * The activity is re-registered globally even for an invalid launch, before the guard returns.
     */
    @Override
    public void onBackground() {
        AMapAppGlobal.setActivity(this);
        if (launchGuard.invalidLaunch) {
            return;
        }
        isForeground = false;
        if (isUiInitialized) {
            onPauseActivity();
        }
    }

    /**
     * Needs either the given map or mapHelper's map. Every request except the newest by timestamp
     * is cancelled and removed. Example: timestamps 5, 9 and 7 leave only 9. If two share the
     * newest timestamp, both stay and the later one in list order is drawn.
     */
    public void requestRoute(RouteRequest request, AMap aMap, List<LatLonPoint> avoidPoints) {
        if (aMap == null) {
            if (mapHelper == null || mapHelper.getMap() == null) {
                return;
            }
        }
        routeRequests.add(request);
        long latestTimestamp = 0;
        for (RouteRequest routeRequest : routeRequests) {
            long currentTimestamp = routeRequest.timestamp;
            if (currentTimestamp > latestTimestamp) {
                latestTimestamp = currentTimestamp;
            }
        }
        RouteRequest latestRequest = null;
        for (RouteRequest routeRequest : routeRequests) {
            if (routeRequest.timestamp == latestTimestamp) {
                latestRequest = routeRequest;
            } else {
                // Drive requests cancel through their listener, which marks them removed and
                // cancelled and clears any drawn route. Other requests are flagged here and their
                // markers removed.
                if (routeRequest.isDriveSearch) {
                    if (routeRequest.searchListener != null) {
                        routeRequest.searchListener.cancelRoute();
                    }
                    routeRequest.removed = true;
                } else {
                    routeRequest.removed = true;
                    routeRequest.cancelled = true;
                    if (routeRequest.routeOverlay != null) {
                        routeRequest.routeOverlay.remove();
                    }
                }
            }
        }

        // remove(Object) shifts later entries left, so i is decremented to recheck the same index.
        for (int i = 0; i < routeRequests.size(); i++) {
            RouteRequest routeRequest = routeRequests.get(i);
            if (routeRequest.removed) {
                routeRequests.remove(routeRequest);
                i--;
            }
        }

        if (latestRequest == null) {
            return;
        }
        // Non-drive requests draw only the start and end markers, with no path, and zoom to them
        // immediately.
        if (!latestRequest.isDriveSearch) {
            RouteOverlay routeDrawer = new RouteOverlay(aMap == null ? mapHelper.getMap() : aMap, null, latestRequest.start, latestRequest.end, latestRequest.startIcon, latestRequest.endIcon, latestRequest.routeColor, latestRequest.routeWidth);
            latestRequest.routeOverlay = routeDrawer;
            routeDrawer.addMarkers();
            routeDrawer.zoomToPoints(latestRequest.paddingLeft, latestRequest.paddingTop, latestRequest.paddingRight, latestRequest.paddingBottom);
        } else {
            // Drive requests search asynchronously. The listener links itself into the request so
            // a newer call can cancel it, and it draws when the result arrives.
            DriveRouteSearchListener routeSearchListener = new DriveRouteSearchListener(latestRequest, aMap == null ? mapHelper.getMap() : aMap);
            RouteSearchClient searchClient = new RouteSearchClient(AMapAppGlobal.getApplication());
            searchClient.getRouteSearch().setRouteSearchListener(routeSearchListener);
            RouteSearch.FromAndTo route = new RouteSearch.FromAndTo(new LatLonPoint(latestRequest.start.latitude, latestRequest.start.longitude),
                    new LatLonPoint(latestRequest.end.latitude, latestRequest.end.longitude));
            RouteSearchClient.DriveQueryBuilder queryBuilder;
            // Avoid points are passed only when the list is non-empty.
            if(avoidPoints != null && avoidPoints.size()>0){
                 queryBuilder = new RouteSearchClient.DriveQueryBuilder(route, 1, avoidPoints, null, "");
            }else{
                 queryBuilder = new RouteSearchClient.DriveQueryBuilder(route, 1, null, null, "");
            }
            queryBuilder.setExtensions("all");
            searchClient.getRouteSearch().calculateDriveRouteAsyn(queryBuilder.build());
        }
    }

    /**
     * An inner class, so cancelRoute can see the activity's routeRequests. Only drive results are
     * handled.
     */
    public class DriveRouteSearchListener implements RouteSearch.OnRouteSearchListener {
        public RouteOverlay routeDrawer;
        public RouteRequest routeRequest;
        public AMap map;

        public DriveRouteSearchListener(RouteRequest routeRequest, AMap aMap) {
            this.routeRequest = routeRequest;
            this.routeRequest.searchListener = this;
            this.map = aMap;
        }

        /**
         * Marks the request removed and cancelled, so a result arriving later is ignored, and
         * removes any route already drawn.
         */
        public void cancelRoute() {
            if (routeRequests.size() > 0) {
                if (routeRequest != null) {
                    routeRequest.removed = true;
                    routeRequest.cancelled = true;
                }
            }
            if (routeDrawer != null) {
                routeDrawer.remove();
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {

        }

        /**
         * errorCode is not checked. Cancelled requests and empty results are skipped. Only the
         * first path is drawn: existing overlay items are cleared, then markers, the line and step
         * markers are added, and the map zooms to fit them with the request's padding.
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            if (routeRequest == null) {
                return;
            }
            if (routeRequest != null) {
                if (routeRequest.cancelled) {
                    return;
                }
            }
            if (result == null || result.getPaths() == null) {
                return;
            }
            if (result.getPaths().size() > 0) {
                DrivePath path = result.getPaths().get(0);
                if (path == null) {
                    return;
                }
                routeDrawer = new RouteOverlay(map, path, routeRequest.start, routeRequest.end, routeRequest.startIcon, routeRequest.endIcon, routeRequest.routeColor, routeRequest.routeWidth);
                routeDrawer.clear();
                routeDrawer.addMarkers();
                routeDrawer.addPolyline();
                routeDrawer.addStepMarkers();
                routeDrawer.zoomToRoute(routeRequest.paddingLeft, routeRequest.paddingTop, routeRequest.paddingRight, routeRequest.paddingBottom);
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int errorCode) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

        }
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    /**
     * Empty hook called from onMapReady after the launch check.
     */
    public final void onMapReadyHook() {
    }

    /**
     * Empty hook called at the end of every onResumeActivity.
     */
    public void onPostCreateHook() {

    }

    /**
     * Intents whose data scheme matches ImagePathConfig.getScheme() go to intentRouter instead of
     * the system. Any exception from routing or launching is caught, and the launch is dropped.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null && ImagePathConfig.getScheme().equals(data.getScheme())) {
                    intentRouter.route(intent);
                    return;
                }
            }
            super.startActivity(intent);
        } catch (Exception exception) {
        }
    }

    @Override
    public void onStopActivity() {
        if (launchGuard.invalidLaunch) {
            return;
        }
        if (isUiInitialized) {
            onStopCleanup();
        }
    }

    /**
     * Skips everything until globalUiReady is set. History data is stripped before dispatch so a
     * relaunch from recents does not replay it, and pending startup tasks then run.
     */
    public final void handleLaunchIntent() {
        if (!globalUiReady) {
            return;
        }
        clearIntentData(getIntent());
        dispatchLaunchIntent();
        StartupTasks.getInstance().runPending();
    }

    @Override
    public void onStartActivity() {
        if (launchGuard.invalidLaunch) {
            return;
        }
        if (isUiInitialized) {
            onStartSession();
        }
    }

    /**
     * Every result reaches the scheme-test module and an AbstractBasePage top page first. For 1701
     * and 1702 the outcome comes from the live permission state, not resultCode, with a toast when
     * denied. Code 1000 is ignored; 1008, 1009, 1705 and 10086 go to their own handlers.
     */
    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        ModuleSchemeTest.onActivityResult(
                getApplicationContext(), requestCode, resultCode, data);

        PermissionHost page = PageUtils.getTopPage();
        if (page != null && page instanceof AbstractBasePage) {
            ((AbstractBasePage) page).onActivityResult(requestCode, resultCode, data);
        }
        if (activityResultCallback != null && requestCode == 1701) {
            boolean granted = false;
            if (PermissionUtil.canWriteSettings(this)) {
                granted = true;
            } else {
                ToastUtil.show(ResUtil.getString(R.string.permission_tip_write_settings));
            }
            if (activityResultCallback != null) {
                activityResultCallback.onResult(granted);
            }
            activityResultCallback = null;
        } else if (activityResultCallback != null && requestCode == 1702) {
            boolean granted = false;
            if (PermissionUtil.canDrawOverlays(this)) {
                granted = true;
            } else {
                ToastUtil.show(ResUtil.getString(R.string.permission_tip_overlay));
            }
            if (activityResultCallback != null) {
                activityResultCallback.onResult(granted);
            }
            activityResultCallback = null;
        } else if (requestCode != 1000) {
            if (requestCode == 1008) {
                ModuleAmapApp.onActivityResult(getApplicationContext(), requestCode, resultCode, data);
            } else if (requestCode == 1705) {
                initPermissionHelper();
            }  else if (requestCode == 1009) {
                ModuleFloatingWindow.onActivityResult(getApplicationContext(), requestCode, resultCode, data);
            } else if (requestCode == 10086) {
                String log = "onactivityresult:" + "resultCode:" + resultCode;
                if (intentCallback != null) intentCallback.callback(resultCode == Activity.RESULT_OK);
                intentCallback = null;
            }
        }
    }

    /**
     * The flag is reset even when nothing was registered.
     */
    public final void unregisterScreenReceiver() {
        if (isReceiverRegistered) {
            unregisterReceiver(screenReceiver);
        }
        isReceiverRegistered = false;
    }

    /**
     * Installed as the page framework hooks; it adds no methods of its own.
     */
    public static class NoOpListener implements PageFrameworkConfig.Hooks {
    }

    /**
     * The parameter is already a PermissionHost, so the instanceof check fails only for null.
     */
    public static class PageEventListener implements PageFrameworkConfig.PageObserver {
        @Override
        public void onPageEvent(PermissionHost page) {
            if (!(page instanceof PermissionHost)) {
                return;
            }
            PageTracker.track(page);
        }
    }

    /**
     * Turns off page transition animations for the page framework.
     */
    public static class FeatureFlagProvider implements PageFrameworkConfig.FeatureFlags {
        @Override
        public boolean isPageAnimationEnabled() {
            return false;
        }
    }

    /**
     * Reports only the data object under "lifeCycleError"; the message text is not sent.
     */
    public static class LifecycleErrorListener implements PageFrameworkConfig.ErrorReporter {
        @Override
        public void onLifecycleError(String message, JSONObject data) {
            Analytics.reportError("lifeCycleError", data);
        }
    }

    public static class LogListener implements PageFrameworkConfig.LogPrinter {
        @Override
        public void onLog(String level, String message, String extra) {
            Logger.write(level, message, extra);
        }
    }

    /**
     * Looks up page classes by name through the PageRegistry module.
     */
    public static class PageClassResolver implements PageFrameworkConfig.PageClassLookup {
        @Override
        public Class resolvePageClass(String pageName) {
            return ModuleRegistry.get(PageRegistry.class).getPageClass(pageName);
        }
    }
}
