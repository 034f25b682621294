/*
 * Loads the "basalt" native library and passes it an OrderConfig that wraps the caller's data and
 * event delegates along with the order info string.
 */
package com.valdevia.business.jni;

public class BasaltMain {

    public static void init(OrderDataManager.IOrderDataMgr orderDataMgr,
                            OrderOnlineEventMgr.IOrderEventMgr orderOnlineEventMgr,
                            String orderInfo) {
        // The library must be loaded before nativeOrderInit is called, because the native method
        // is resolved from it.
        System.loadLibrary("basalt");
        AppServer.nativeOrderInit(new OrderConfig.Builder()
                .setOrderDataMgr(new OrderDataManager(orderDataMgr))
                .setOrderOnlineEventMgr(new OrderOnlineEventMgr(orderOnlineEventMgr))
                .setOrderInfo(orderInfo)
                .build());
    }
}
