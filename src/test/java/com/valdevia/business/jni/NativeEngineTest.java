package com.valdevia.business.jni;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NativeEngineTest {

    /** Records each event as "event|orderInfo|on main thread". */
    static class Delegate implements OrderDataManager.IOrderDataMgr, OrderOnlineEventMgr.IOrderEventMgr {
        final String data;
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        /**
         * When set, each event blocks its caller for up to 5 s, keeping that thread busy.
         */
        CountDownLatch hold;

        Delegate(String data) {
            this.data = data;
        }

        public String getOrderData() {
            return data;
        }

        public void postOrderEvent(String eventName, String rId, String orderInfo) {
            // myLooper is the main looper only when called on the main thread.
            events.add(eventName + "|" + orderInfo + "|" + (Looper.myLooper() == getMainLooper()));
            try {
                if (hold != null) hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Test
    public void handlersRunNativeTasksOnTheirThreadAfterTheDelay() throws Exception {
        Delegate busy = new Delegate("busy");
        // Holding the first event keeps the thread handler's thread occupied for the rest of the
        // test.
        busy.hold = new CountDownLatch(1);
        try {
            BasaltMain.init(busy, busy, "{}");
            // The thread handler ran the engine's task off the main thread; it is now held there.
            assertEquals("orderInit|busy|false", busy.events.poll(5, TimeUnit.SECONDS));

            Delegate second = new Delegate("second");
            BasaltMain.init(second, second, "{}");
            // The engine's task (its first slot) waits behind the held one; the UI handler runs it on the main looper.
            ((IThread) new NativeHandlerFactory().createUiHandler()).post(1, 100);
            // Just under the 100 ms delay nothing has run. The last millisecond releases it.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(99));
            assertNull(second.events.poll());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals("orderInit|second|true", second.events.poll());
        } finally {
            // Release the held call even on failure, or the thread stays blocked up to 5 s more.
            busy.hold.countDown();
        }
    }

    @Test
    public void sgAnswersThroughItsLibrary() {
        SGImp sg = SGImp.getInstance();
        assertEquals("", sg.deCodeData(""));
        // The library cannot decrypt this text, so it is kept as given.
        assertEquals("plain", sg.deCodeData("plain"));
    }
}
