/*
 * Carries the order data manager, the order event manager and the order info string into native
 * code. The constructor is private, so instances come only from Builder. There are no setters, so
 * the values fixed by build() do not change afterwards.
 */
package com.valdevia.business.jni;

/**
 * 接单配置类
 */
public class OrderConfig {

    private OrderDataManager mOrderDataMgr;

    private OrderOnlineEventMgr mOrderOnlineEventMgr;

    private String mOrderInfo;

    private OrderConfig() {
        // 内部实例化
    }

    /**
     * 作为参数传递到Jni
     */
    public Object getOrderDataMgr() {
        return mOrderDataMgr;
    }

    /**
     * 作为参数传递到Jni
     */
    public Object getOrderOnlineEventMgr() {
        return mOrderOnlineEventMgr;
    }

    /**
     * 作为参数传递到Jni
     */
    public String getOrderInfo() {
        return mOrderInfo;
    }

    /**
     * Each setter returns the builder so calls can be chained. Any value whose setter is never
     * called stays null in the built config.
     */
    public static class Builder {

        private OrderDataManager mOrderDataMgr;

        private OrderOnlineEventMgr mOrderOnlineEventMgr;

        private String mOrderInfo;

        public Builder setOrderDataMgr(OrderDataManager mgr) {
            mOrderDataMgr = mgr;
            return this;
        }

        public Builder setOrderInfo(String info) {
            mOrderInfo = info;
            return this;
        }

        public Builder setOrderOnlineEventMgr(OrderOnlineEventMgr mgr) {
            mOrderOnlineEventMgr = mgr;
            return this;
        }

        /**
         * Every call copies the builder's current values into a new config, so one builder can
         * produce several configs.
         */
        public OrderConfig build() {
            OrderConfig config = new OrderConfig();
            config.mOrderDataMgr = mOrderDataMgr;
            config.mOrderOnlineEventMgr = mOrderOnlineEventMgr;
            config.mOrderInfo = mOrderInfo;
            return config;
        }
    }
}
