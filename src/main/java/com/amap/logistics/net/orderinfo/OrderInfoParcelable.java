/*
 * Wraps a single OrderInfo so it can travel in a Parcel as one nested value. The constructor reads
 * back what writeToParcel wrote, and a null orderInfo round-trips as null.
 */
package com.amap.logistics.net.orderinfo;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrderInfoParcelable implements Parcelable, Cloneable {

    public OrderInfo orderInfo;    // 订单信息

    /**
     * 打包
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(orderInfo, flags);
    }

    public OrderInfoParcelable(Parcel source) {
        // The OrderInfo class loader lets the Parcel locate OrderInfo's CREATOR when rebuilding
        // the nested object.
        orderInfo = source.readParcelable(OrderInfo.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfoParcelable> CREATOR = new Creator<OrderInfoParcelable>() {
        @Override
        public OrderInfoParcelable createFromParcel(Parcel source) {
            return new OrderInfoParcelable(source);
        }

        @Override
        public OrderInfoParcelable[] newArray(int size) {
            return new OrderInfoParcelable[size];
        }
    };
}
