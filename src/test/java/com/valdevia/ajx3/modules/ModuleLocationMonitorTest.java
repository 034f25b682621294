/*
 * Tests the "locationMonitor" module, whose calls take JSON strings and answer through a recorded
 * callback. Each test authenticates first with all four required fields. The shipping calls
 * (start, pause, stop, restart) answer the trip's shipping notes, and LocationOpenApi.getState
 * shows the state each call leaves. Missing fields answer code "1001" with a message, and
 * unparseable input answers "-1". Polling sends the notes repeatedly at the trip's interval after
 * a start, and a second polling call takes over from the first until polling is closed.
 */
package com.valdevia.ajx3.modules;

import static com.valdevia.ajx3.modules.Engine.await;
import static com.valdevia.ajx3.modules.Engine.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.hdgq.locationlib.LocationOpenApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleLocationMonitorTest {

    private static final String AUTH = "{\"appId\":\"a\",\"appSecurity\":\"s\",\"enterpriseSenderCode\":\"e\",\"environment\":\"debug\"}";

    private AbstractModule location;

    @Before
    public void auth() throws Throwable {
        location = Engine.module("locationMonitor");
        Engine.Calls auth = new Engine.Calls();
        call(location, "auth", AUTH, auth);
        // A code of "0" with an empty data array is the success answer for auth.
        assertEquals("{\"code\":\"0\",\"data\":[]}", auth.arg(0));
    }

    /**
     * The interval is spliced in unquoted, so a caller can pass a JSON number or a quoted string.
     */
    private static String trip(String vehicle, String interval) {
        return "{\"vehicleNumber\":\"" + vehicle + "\",\"driverName\":\"D\",\"remark\":\"r\",\"interval\":" + interval
                + ",\"shippingNoteInfos\":[{\"shippingNoteNumber\":\"N1\",\"serialNumber\":\"0001\",\"vehicleNumber\":\""
                + vehicle + "\",\"driverName\":\"D\",\"interval\":60000}]}";
    }

    /**
     * The expected success answer lists the trip's single shipping note with its own fields, in
     * this order. The trip's remark and interval are not included.
     */
    private static String note(String vehicle) {
        return "{\"code\":\"0\",\"data\":[{\"vehicleNumber\":\"" + vehicle
                + "\",\"driverName\":\"D\",\"shippingNoteNumber\":\"N1\",\"serialNumber\":\"0001\",\"interval\":60000}]}";
    }

    private String answer(String method, String json) throws Throwable {
        Engine.Calls calls = new Engine.Calls();
        call(location, method, json, calls);
        // Returns the first argument of the first answer.
        return (String) calls.arg(0);
    }

    @Test
    public void shippingCallsPassTheParsedArgumentsAndAnswer() throws Throwable {
        // Each call's expected state, as seen by getState; restart returns to "started".
        String[][] steps = {{"startLocation", "started"}, {"pauseLocation", "paused"},
                {"stopLocation", "stopped"}, {"restartLocation", "started"}};
        for (String[] step : steps) {
            assertEquals(note("V1"), answer(step[0], trip("V1", "0")));
            assertEquals(step[1], LocationOpenApi.getState("V1", "N1"));
        }
        // A pause without driverName is rejected with code "1001" and a message naming both
        // required fields.
        assertEquals("{\"code\":\"1001\",\"data\":\"vehicleNumber and driverName are required\"}",
                answer("pauseLocation", "{\"vehicleNumber\":\"V1\"}"));
        assertEquals("{\"code\":\"1001\",\"data\":\"appId, appSecurity, enterpriseSenderCode and environment are required\"}",
                answer("auth", "{\"appId\":\"a\"}"));
        // An empty string answers "-1" instead of a JSON error.
        assertEquals("-1", answer("auth", ""));
        assertEquals("-1", answer("startLocation", ""));
    }

    /** ShippingArgumentBean: a fractional interval (as JS numbers may come) keeps the shipping notes. */
    @Test
    public void fractionalIntervalKeepsTheNotes() throws Throwable {
        // The interval is given first as the string "1000.0" and then as the number 1000.5.
        // Neither is a whole int, yet both answers still carry the notes.
        assertEquals(note("V3"), answer("startLocation", trip("V3", "\"1000.0\"")));
        assertEquals(note("V3"), answer("restartLocation", trip("V3", "1000.5")));
    }

    @Test
    public void pollingSendsAtTheIntervalUntilClosed() throws Throwable {
        assertEquals("-1", answer("pollingSendLocation", ""));
        // Before startLocation for V2, polling answers "-2".
        assertEquals("-2", answer("pollingSendLocation", trip("V2", "0")));
        answer("startLocation", trip("V2", "0"));

        Engine.Calls first = new Engine.Calls();
        Engine.Calls second = new Engine.Calls();
        long begin = System.currentTimeMillis();
        call(location, "pollingSendLocation", trip("V2", "500"), first);
        // The second polling call replaces the first, whose recorder stays empty (see the last
        // assertion).
        call(location, "pollingSendLocation", trip("V2", "500"), second);
        await(() -> second.list.size() >= 2);
        // Two sends at a 500 ms interval land near 500 and 1000 ms, so the first is not immediate.
        // The 900 ms bound leaves some slack.
        assertTrue(System.currentTimeMillis() - begin >= 900);
        assertEquals(note("V2"), second.arg(1));

        call(location, "closePollingSendLocation");
        // The pause lets an in-flight send finish, and the idle delivers anything queued on the
        // main looper before the count is taken.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int sent = second.list.size();
        // 1200 ms covers two more intervals, so any send still scheduled would raise the count.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, second.list.size());
        assertTrue(first.list.isEmpty());
    }
}
