/*
 * Exposes navigation controls to the script layer under the name "freight". Most methods forward
 * to the NaviBridge singleton, so route, traffic and navigation state live there and not in this
 * module. The two sync methods answer directly, the others return nothing. The script's callbacks
 * for route planning and page exit are handed to NaviBridge, which decides when they fire.
 */
package com.valdevia.ajx3.modules;

import android.content.Intent;

import com.amap.api.navi.AmapRouteActivity;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.valdevia.global.AMapAppGlobal;

import unnamed.NaviBridge;
import unnamed.NaviPermission;

@AjxModule("freight")
public final class ModuleFreight extends AbstractModule {

    public static final String MODULE_NAME = "freight";

    public ModuleFreight(IAjxContext context) {
        super(context);
    }

    /**
     * Answered synchronously from the traffic flag that NaviBridge holds, which
     * setAMapTrafficState below writes.
     */
    @AjxMethod(invokeMode = "sync", value = "getAMapTrafficState")
    public boolean getAMapTrafficState() {
        return NaviBridge.getInstance().isTrafficEnabled();
    }

    @AjxMethod(invokeMode = "sync", value = "isInNavi")
    public boolean isInNavi() {
        // In navi when the route activity is on top, or when NaviPermission reports no restriction.
        if (AMapAppGlobal.getTopActivity() instanceof AmapRouteActivity) {
            return true;
        }
        return !NaviPermission.isRestricted();
    }

    @AjxMethod("openThirdAPP")
    public void openThirdAPP() {
        // Looks up the launch intent of another installed app by its fixed package name; when that
        // app is not installed the lookup gives null and nothing happens.
        Intent launchIntentForPackage = getNativeContext().getPackageManager().getLaunchIntentForPackage("com.eirims.x5");
        if (launchIntentForPackage != null) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity when the context is not an
            // Activity.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getNativeContext().startActivity(launchIntentForPackage);
        }
    }

    @AjxMethod("updateDriveStrategy")
    public void updateDriveStrategy(String str) {
    }

    @AjxMethod("exitNaviPage")
    public void exitNaviPage(JsFunctionCallback jsFunctionCallback) {
        // Only stores the callback in NaviBridge; nothing is called back here.
        NaviBridge.getInstance().setAutoExitCallback(jsFunctionCallback);
    }
    @AjxMethod("stopNavi")
    public void stopNavi() {
        NaviBridge.getInstance().stopNavi();
    }

    @AjxMethod("startNavi")
    public void startNavi() {
        NaviBridge.getInstance().startNavi();
    }

    @AjxMethod("routeCalculate")
    public void routeCalculate() {
        NaviBridge.getInstance().recalculateRoute();
    }

    @AjxMethod("routeSelection")
    public void routeSelection(String routeId) {
        NaviBridge.getInstance().selectRoute(routeId);
    }

    @AjxMethod("setAMapTrafficState")
    public void setAMapTrafficState(boolean enabled) {
        NaviBridge.getInstance().setTrafficEnabled(enabled);
    }

    @AjxMethod("updateLocation")
    public void updateLocation(String str) {
    }

    @AjxMethod("resetUserLocation")
    public void resetUserLocation() {
        NaviBridge.getInstance().moveCameraToLocation();
    }

    @AjxMethod("updateVehicleInfo")
    public void updateVehicleInfo(String str) {
    }

    @AjxMethod("addEventListener")
    public void addEventListener(String str, JsFunctionCallback jsFunctionCallback) {
    }

    @AjxMethod("routePlanning")
    public void routePlanning(String params, JsFunctionCallback jsFunctionCallback) {
        // Passes the raw params string, this module's context and the script callback to
        // NaviBridge, which reports the planning result through that callback.
        NaviBridge.getInstance().initWithParams(params, this.getContext(), jsFunctionCallback);
    }

    @AjxMethod("routeClearAll")
    public void routeClearAll() {
        NaviBridge.getInstance().clearMap();
    }
}
