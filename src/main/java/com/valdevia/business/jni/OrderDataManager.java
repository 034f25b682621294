/*
 * Wraps an IOrderDataMgr so that order data is read through getOrderData. Separately, it reports
 * whether a named class can be loaded.
 */
package com.valdevia.business.jni;

/**
 * 订单数据提供者
 */
public class OrderDataManager {

    private final IOrderDataMgr mOrderDataDelegate;

    public interface IOrderDataMgr {

        /**
         * 返回订单数据
         */
        String getOrderData();
    }

    public OrderDataManager(IOrderDataMgr dataMgr) {
        // The delegate is not null-checked here. If it is null, getOrderData throws a
        // NullPointerException.
        mOrderDataDelegate = dataMgr;
    }

    public String getOrderData() {
        return mOrderDataDelegate.getOrderData();
    }

    /**
     * 判断指定类是否可加载
     */
    public boolean isValid(String className) {
        try {
            // Class.forName also initializes the class and runs its static initializers. Any
            // Throwable, such as ClassNotFoundException or a linkage error, gives false.
            Class.forName(className);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
