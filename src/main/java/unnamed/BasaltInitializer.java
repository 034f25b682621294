package unnamed;

import android.text.TextUtils;

import com.valdevia.business.jni.AppServer;
import com.valdevia.business.jni.BasaltMain;
import com.valdevia.business.jni.OrderDataManager;
import com.valdevia.business.jni.OrderOnlineEventMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the native order engine (libbasalt) and is its order data and order event delegate: the
 * engine reads the last known order data and reports order events, whose order info is kept as
 * that data.
 */
public class BasaltInitializer implements OrderDataManager.IOrderDataMgr, OrderOnlineEventMgr.IOrderEventMgr {

    private static final String KEY_ORDER_DATA = "basalt_order_data";

    /**
     * initialize treats the library as loaded once BasaltMain.init returns; volatile so encrypt
     * sees that on any thread.
     */
    private static volatile boolean sLibraryLoaded;

    public static void initialize() {
        BasaltInitializer delegate = new BasaltInitializer();
        BasaltMain.init(delegate, delegate, CloudConfig.getOrderManagerInit());
        sLibraryLoaded = true;
    }

    /**
     * Encrypts with the engine; loads it first, as this can be called before initialize.
     */
    public static String encrypt(String text) {
        if (!sLibraryLoaded) {
            // Two threads may both get here. System.loadLibrary returns without loading again when
            // the library is already loaded.
            System.loadLibrary("basalt");
            sLibraryLoaded = true;
        }
        return AppServer.encrypt(text);
    }

    @Override
    public String getOrderData() {
        return new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).getString(KEY_ORDER_DATA, "");
    }

    @Override
    public void postOrderEvent(String eventName, String rId, String orderInfo) {
        // Empty order info keeps the last stored data, which getOrderData then hands back to the
        // engine.
        if (!TextUtils.isEmpty(orderInfo)) {
            new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).putString(KEY_ORDER_DATA, orderInfo);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("rId", rId);
            data.put("orderInfo", orderInfo);
        } catch (JSONException ignored) {
        }
        // The event is reported even when orderInfo is empty.
        EventReporter.report("native", eventName, "order_event", data.toString());
    }
}
