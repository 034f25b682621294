package com.amap.logistics.net.restoreroute;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BaseData;

/**
 * 路径恢复数据
 */
public class RestoreRoute extends BaseData<RouteRestoreParams> implements Parcelable {

    public static final Creator<RestoreRoute> CREATOR = new Creator<RestoreRoute>() {
        @Override
        public RestoreRoute createFromParcel(Parcel source) {
            return new RestoreRoute(source);
        }

        @Override
        public RestoreRoute[] newArray(int size) {
            return new RestoreRoute[size];
        }
    };

    public RestoreRoute() {}

    /**
     * 打包
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type, name, address and params come from BaseData; their parcel order must match the
        // constructor below.
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(address);
        // params may be null, which reads back as null.
        dest.writeParcelable(params, flags);
    }

    public RestoreRoute(Parcel source) {
        type = source.readInt();
        name = source.readString();
        address = source.readString();
        // RestoreRoute's class loader resolves the nested value, which is read back as whatever
        // Parcelable was written.
        params = source.readParcelable(RestoreRoute.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
