/*
 * Bridges the script layer to LocationOpenApi for shipping location reporting under the name
 * "locationMonitor". Each call parses its JSON argument into a ShippingArgumentBean, invokes the
 * matching LocationOpenApi method and reports back through the script callback as a JSON string
 * {"code", "data"}. An empty argument is answered with "-1" before any parsing.
 * pollingSendLocation keeps a repeating send task in pollingTask, and closePollingSendLocation
 * cancels it; at most one such task is held per module instance.
 */
package com.valdevia.ajx3.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.valdevia.bean.ShippingArgumentBean;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ScheduledTask;
import unnamed.ThreadPool;

@AjxModule("locationMonitor")
public final class ModuleLocationMonitor extends AbstractModule {

    public static final String MODULE_NAME = "locationMonitor";
    private static final String TAG = MODULE_NAME;
    /**
     * Handle of the current repeating send schedule, or null when none runs; replaced by
     * pollingSendLocation and cleared by closePollingSendLocation.
     */
    private ScheduledTask pollingTask = null;

    public ModuleLocationMonitor(IAjxContext context) {
        super(context);
    }

    /**
     * Builds the listener shared by auth, start, pause, stop and restart; each call gets its own
     * listener bound to that call's script callback.
     */
    @NonNull
    private OnResultListener getOnResultListener(JsFunctionCallback jsFunctionCallback) {
        return new OnResultListener() {
            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", "0");
                    JSONArray jsonArray = new JSONArray();
                    // A null or empty list still produces "data": [], so success always carries an
                    // array.
                    if (list != null && list.size() > 0) {
                        for (ShippingNoteInfo shippingNoteInfo : list) {
                            jsonArray.put(ShippingArgumentBean.getNoteInfoJson(shippingNoteInfo));
                        }
                    }
                    json.put("data", jsonArray);
                    jsFunctionCallback.callback(json.toString());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String code, String message) {
                try {
                    JSONObject json = new JSONObject();
                    // On failure the library's code string is passed through unchanged and the
                    // message becomes "data" as a plain string, not an array.
                    json.put("code", code);
                    json.put("data", message);
                    jsFunctionCallback.callback(json.toString());
                } catch (Exception e) {
                }
            }
        };
    }

    @AjxMethod("pollingSendLocation")
    public void pollingSendLocation(String jsonStr, JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsFunctionCallback.callback("-1");
            return;
        }
        // If parsing or scheduling throws, the catch below swallows it and the script callback is
        // never called.
        try {
            ShippingArgumentBean shippingArgs = ShippingArgumentBean.parseJson(jsonStr);
            // A zero interval answers "-2" and returns before closePollingSendLocation, so any
            // schedule started earlier keeps running.
            if (shippingArgs.interval == 0) {
                jsFunctionCallback.callback("-2");
                return;
            }
            // Clamps the period to at least 500 ms: an interval of 200 gives 500, 3000 stays 3000,
            // and a negative value also gives 500.
            long periodMs = Math.max(shippingArgs.interval, 500);
            // An earlier schedule is cancelled first, so only one timer runs per module.
            closePollingSendLocation();
            // Fixed-rate schedule whose first send comes after one full period, not at once; each
            // tick sends with the same parsed arguments.
            this.pollingTask = ThreadPool.getInstance().scheduleAtFixedRate(
                    /* command = */ new Runnable() {
                        @Override
                        public void run() {
                            // The same script callback is invoked on every tick, so the script
                            // receives a result for each send until polling is closed.
                            LocationOpenApi.send(getNativeContext(), shippingArgs.vehicleNumber, shippingArgs.driverName, shippingArgs.remark, shippingArgs.shippingInfos, new OnSendResultListener() {
                                @Override
                                public void onSuccess(List<ShippingNoteInfo> list) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("code", "0");
                                        JSONArray jsonArray = new JSONArray();
                                        if (list != null && !list.isEmpty()) {
                                            for (ShippingNoteInfo shippingNoteInfo : list) {
                                                jsonArray.put(ShippingArgumentBean.getNoteInfoJson(shippingNoteInfo));
                                            }
                                        }
                                        json.put("data", jsonArray);
                                        jsFunctionCallback.callback(json.toString());
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFailure(String code, String message, List<ShippingNoteInfo> list) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("code", code);
                                        json.put("data", message);
                                        jsFunctionCallback.callback(json.toString());
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    },
                    /* initialDelay = */ periodMs,
                    /* period = */ periodMs,
                    /* unit = */ TimeUnit.MILLISECONDS
            );
        } catch (Throwable th) {
        }
    }

    @AjxMethod("closePollingSendLocation")
    public void closePollingSendLocation() {
        // Cancels and clears the task, so a second call, or a call with nothing scheduled, does
        // nothing.
        if (this.pollingTask != null) {
            this.pollingTask.cancel();
            this.pollingTask = null;
        }
    }

    @AjxMethod("auth")
    public void authShipping(String jsonStr, JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsFunctionCallback.callback("-1");
            return;
        }
        // Unlike the other calls, authorization uses the app id, app security, enterprise sender
        // code and environment fields of the parsed bean.
        ShippingArgumentBean shippingArgs = ShippingArgumentBean.parseJson(jsonStr);
        LocationOpenApi.auth(getNativeContext(), shippingArgs.appId, shippingArgs.appSecurity, shippingArgs.enterpriseSenderCode, shippingArgs.environment, getOnResultListener(jsFunctionCallback));
    }

    @AjxMethod("startLocation")
    public void startLocation(String jsonStr, JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsFunctionCallback.callback("-1");
            return;
        }
        // start, pause, stop and restart all pass the same bean fields: vehicle number, driver
        // name, remark and shipping infos.
        ShippingArgumentBean shippingArgs = ShippingArgumentBean.parseJson(jsonStr);
        LocationOpenApi.start(getNativeContext(), shippingArgs.vehicleNumber, shippingArgs.driverName, shippingArgs.remark, shippingArgs.shippingInfos, getOnResultListener(jsFunctionCallback));
    }

    @AjxMethod("pauseLocation")
    public void pauseLocation(String jsonStr, JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsFunctionCallback.callback("-1");
            return;
        }
        ShippingArgumentBean shippingArgs = ShippingArgumentBean.parseJson(jsonStr);
        LocationOpenApi.pause(getNativeContext(), shippingArgs.vehicleNumber, shippingArgs.driverName, shippingArgs.remark, shippingArgs.shippingInfos, getOnResultListener(jsFunctionCallback));
    }

    @AjxMethod("stopLocation")
    public void stopLocation(String jsonStr, JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsFunctionCallback.callback("-1");
            return;
        }
        ShippingArgumentBean shippingArgs = ShippingArgumentBean.parseJson(jsonStr);
        LocationOpenApi.stop(getNativeContext(), shippingArgs.vehicleNumber, shippingArgs.driverName, shippingArgs.remark, shippingArgs.shippingInfos, getOnResultListener(jsFunctionCallback));
    }

    @AjxMethod("restartLocation")
    public void restartLocation(String jsonStr, JsFunctionCallback jsFunctionCallback) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsFunctionCallback.callback("-1");
            return;
        }
        ShippingArgumentBean shippingArgs = ShippingArgumentBean.parseJson(jsonStr);
        LocationOpenApi.restart(getNativeContext(), shippingArgs.vehicleNumber, shippingArgs.driverName, shippingArgs.remark, shippingArgs.shippingInfos, getOnResultListener(jsFunctionCallback));
    }
}
