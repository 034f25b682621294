package com.valdevia.business.jni;

/**
 * 订单数据提供者
 */
public class OrderDataManager {

    private final IOrderDataMgr mOrderConfig;

    public interface IOrderDataMgr {

        /**
         * 返回订单数据
         */
        String getOrderData();
    }

    public OrderDataManager(IOrderDataMgr dataMgr) {
        mOrderConfig = dataMgr;
    }

    public String getOrderData() {
        // This delegates on every call. The delegate is not checked, so a null one fails here.
        return mOrderConfig.getOrderData();
    }

    /**
     * 判断指定类是否可加载
     */
    public boolean isValid(String className) {
        // Throwable is caught, so linkage and initializer errors also count as not loadable.
        // Class.forName also runs static initializers.
        try {
            Class.forName(className);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
