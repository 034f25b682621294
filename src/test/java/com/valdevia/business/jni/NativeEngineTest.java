package com.valdevia.business.jni;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.CloudConfig;
import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class NativeEngineTest {

    /** Records each event as "event|orderInfo|on main thread". */
    static class Delegate implements OrderDataManager.IOrderDataMgr, OrderOnlineEventMgr.IOrderEventMgr {
        final String data;
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        CountDownLatch hold;

        Delegate(String data) {
            this.data = data;
        }

        public String getOrderData() {
            return data;
        }

        public void postOrderEvent(String eventName, String rId, String orderInfo) {
            events.add(eventName + "|" + orderInfo + "|" + (Looper.myLooper() == getMainLooper()));
            try {
                if (hold != null) hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Test
    public void firstNativeCloudSyncStartsEngineWhichReportsTheKeptOrder() throws Exception {
        new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).putString("basalt_order_data", "{\"orderId\":\"A1\"}");
        CloudConfig.INSTANCE.onConfigSync("native", "{\"OrderManagerInit\":{\"report\":1}}");
        String line = null;
        for (int i = 0; i < 250 && line == null; i++) {
            Thread.sleep(20);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
                if (item.msg.startsWith("native/orderInit order_event")) line = item.msg;
            }
        }
        assertTrue(String.valueOf(line), line != null && line.contains("A1"));
    }

    @Test
    public void handlersRunNativeTasksOnTheirThreadAfterTheDelay() throws Exception {
        Delegate busy = new Delegate("busy");
        busy.hold = new CountDownLatch(1);
        try {
            BasaltMain.init(busy, busy, "{}");
            // The thread handler ran the engine's task off the main thread; it is now held there.
            assertEquals("orderInit|busy|false", busy.events.poll(5, TimeUnit.SECONDS));

            Delegate second = new Delegate("second");
            BasaltMain.init(second, second, "{}");
            // The engine's task (its first slot) waits behind the held one; the UI handler runs it on the main looper.
            ((IThread) new NativeHandlerFactory().createUiHandler()).post(1, 100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(99));
            assertNull(second.events.poll());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals("orderInit|second|true", second.events.poll());
        } finally {
            busy.hold.countDown();
        }
    }

    @Test
    public void sgAnswersThroughItsLibrary() {
        SGImp sg = SGImp.getInstance();
        assertEquals("", sg.deCodeData(""));
        // The library cannot decrypt this text, so it is kept as given.
        assertEquals("plain", sg.deCodeData("plain"));
        assertNotEquals(sg.getEn("p", 1, 2), sg.getEn("p", 1, 3));
    }
}
