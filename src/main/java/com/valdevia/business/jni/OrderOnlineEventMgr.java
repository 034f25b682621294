/*
 * Forwards order status events to the IOrderEventMgr given at construction, passing the event
 * name, rId and order info through unchanged.
 */
package com.valdevia.business.jni;

public class OrderOnlineEventMgr {

    private final OrderOnlineEventMgr.IOrderEventMgr mOrderEventDelegate;

    public interface IOrderEventMgr {

        /**
         * 上报订单状态
         */
        void postOrderEvent(String eventName, String rId, String orderInfo);
    }

    public OrderOnlineEventMgr(IOrderEventMgr orderEventMgr) {
        mOrderEventDelegate = orderEventMgr;
    }

    /**
     * 上报订单状态
     */
    public void postOrderEvent(String eventName, String rId, String orderInfo) {
        // There is no null check, so a null delegate passed to the constructor makes this call
        // throw a NullPointerException.
        mOrderEventDelegate.postOrderEvent(eventName, rId, orderInfo);
    }
}
