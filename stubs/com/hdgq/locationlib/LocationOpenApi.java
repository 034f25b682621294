// Stand-in for the freight location-reporting SDK: checks and keeps what it is given (authorisation, each shipping note's state) and answers from it on the main looper.
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationOpenApi {

    public static final String STATE_STARTED = "started";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_STOPPED = "stopped";

    public static final String CODE_MISSING_ARGUMENT = "1001";
    public static final String CODE_NOT_AUTHORISED = "1002";
    public static final String CODE_BAD_NOTES = "1003";
    public static final String CODE_NOTHING_TO_SEND = "1004";

    private static Handler mainHandler;
    private static boolean authorised;
    // vehicle number -> shipping note number -> note and its state
    private static final Map<String, Map<String, HeldNote>> HELD = new LinkedHashMap<>();

    public static void auth(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        synchronized (LocationOpenApi.class) {
            if (context == null || isEmpty(appId) || isEmpty(appSecurity) || isEmpty(enterpriseSenderCode)
                    || isEmpty(environment)) {
                fail(listener, CODE_MISSING_ARGUMENT,
                        "appId, appSecurity, enterpriseSenderCode and environment are required");
                return;
            }
            authorised = true;
        }
        succeed(listener, new ArrayList<ShippingNoteInfo>());
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        changeState(context, vehicleNumber, driverName, shippingNoteInfos, listener, STATE_STARTED);
    }

    public static void pause(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        changeState(context, vehicleNumber, driverName, shippingNoteInfos, listener, STATE_PAUSED);
    }

    public static void stop(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        changeState(context, vehicleNumber, driverName, shippingNoteInfos, listener, STATE_STOPPED);
    }

    public static void restart(Context context, String vehicleNumber, String driverName, String remark,
                               ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        changeState(context, vehicleNumber, driverName, shippingNoteInfos, listener, STATE_STARTED);
    }

    /** Answers with the vehicle's notes that are being reported (started), or fails when there are none. */
    public static void send(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] shippingNoteInfos, final OnSendResultListener listener) {
        final List<ShippingNoteInfo> given = shippingNoteInfos == null
                ? new ArrayList<ShippingNoteInfo>() : new ArrayList<>(Arrays.asList(shippingNoteInfos));
        final String code;
        final String message;
        final List<ShippingNoteInfo> sent = new ArrayList<>();
        synchronized (LocationOpenApi.class) {
            if (!authorised) {
                code = CODE_NOT_AUTHORISED;
                message = "not authorised";
            } else if (context == null || isEmpty(vehicleNumber) || isEmpty(driverName)) {
                code = CODE_MISSING_ARGUMENT;
                message = "vehicleNumber and driverName are required";
            } else {
                Map<String, HeldNote> notes = HELD.get(vehicleNumber);
                if (notes != null) {
                    for (HeldNote held : notes.values()) {
                        if (STATE_STARTED.equals(held.state)) {
                            sent.add(held.note);
                        }
                    }
                }
                code = sent.isEmpty() ? CODE_NOTHING_TO_SEND : null;
                message = sent.isEmpty() ? "no started shipping note for " + vehicleNumber : null;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    listener.onSuccess(sent);
                } else {
                    listener.onFailure(code, message, given);
                }
            }
        });
    }

    /** State of a kept note ("started", "paused", "stopped"), null when the vehicle has no such note. */
    public static synchronized String getState(String vehicleNumber, String shippingNoteNumber) {
        Map<String, HeldNote> notes = HELD.get(vehicleNumber);
        HeldNote held = notes == null ? null : notes.get(shippingNoteNumber);
        return held == null ? null : held.state;
    }

    private static void changeState(Context context, String vehicleNumber, String driverName,
                                    ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener, String state) {
        synchronized (LocationOpenApi.class) {
            if (!authorised) {
                fail(listener, CODE_NOT_AUTHORISED, "not authorised");
                return;
            }
            if (context == null || isEmpty(vehicleNumber) || isEmpty(driverName)) {
                fail(listener, CODE_MISSING_ARGUMENT, "vehicleNumber and driverName are required");
                return;
            }
            if (shippingNoteInfos == null || shippingNoteInfos.length == 0) {
                fail(listener, CODE_BAD_NOTES, "no shipping note given");
                return;
            }
            for (ShippingNoteInfo note : shippingNoteInfos) {
                if (note == null || isEmpty(note.getShippingNoteNumber())) {
                    fail(listener, CODE_BAD_NOTES, "shipping note without shippingNoteNumber");
                    return;
                }
            }
            Map<String, HeldNote> notes = HELD.get(vehicleNumber);
            if (notes == null) {
                notes = new LinkedHashMap<>();
                HELD.put(vehicleNumber, notes);
            }
            for (ShippingNoteInfo note : shippingNoteInfos) {
                notes.put(note.getShippingNoteNumber(), new HeldNote(note, state));
            }
        }
        succeed(listener, new ArrayList<>(Arrays.asList(shippingNoteInfos)));
    }

    private static void succeed(final OnResultListener listener, final List<ShippingNoteInfo> list) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(list);
            }
        });
    }

    private static void fail(final OnResultListener listener, final String code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, message);
            }
        });
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static class HeldNote {
        final ShippingNoteInfo note;
        final String state;

        HeldNote(ShippingNoteInfo note, String state) {
            this.note = note;
            this.state = state;
        }
    }
}
