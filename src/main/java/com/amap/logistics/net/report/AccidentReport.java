/*
 * Holds one accident report and renders it in two ways. toString builds a JSON upload string,
 * while writeToParcel and the Parcel constructor move all fields across a Parcel via CREATOR. The
 * JSON leaves out version, which only the Parcel form carries.
 */
package com.amap.logistics.net.report;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.BitmapHelper;

/**
 * 事故上报信息
 */
public class AccidentReport implements Parcelable {

    public String orderId;        // 订单编号
    public int type = -1;         // 上报类型
    public String info;           // 描述信息
    public LatLng location;       // 定位信息
    public long uploadTime;       // 上报时间
    public String version = "1";  // 版本号

    public AccidentReport() {}

    @Override
    public String toString() {
        // A report without an order id produces null instead of JSON.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        JSONObject jb = new JSONObject();
        // Unlike OrderInfo, a failure here is only logged. The method still returns whatever keys
        // were put before the error, for example just orderId, type and info if formatting the
        // location throws.
        try {
            jb.put("orderId", orderId);
            // type is sent as a string, so the default -1 appears as "-1" rather than being left
            // out.
            jb.put("type", String.valueOf(type));
            jb.put("info", info);
            jb.put("location", BitmapHelper.formatLatLng(location));
            jb.put("uploadTime", uploadTime);
        } catch (Throwable t) {
            LogUtils.logError(true, "", "AccidentReportUploadParams", "toString", "拼接参数出错！！" + t.getMessage(), t);
        }
        return jb.toString();
    }

    /**
     * 描述序列化
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 打包
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(type);
        // The parcel order here, with uploadTime before info, differs from the field order, and
        // the constructor must mirror it exactly.
        dest.writeLong(uploadTime);
        dest.writeString(info);
        dest.writeParcelable(location, flags);
        dest.writeString(version);
    }

    public AccidentReport(Parcel source) {
        orderId = source.readString();
        type = source.readInt();
        uploadTime = source.readLong();
        info = source.readString();
        location = source.readParcelable(LatLng.class.getClassLoader());
        version = source.readString();
    }

    public static final Creator<AccidentReport> CREATOR = new Creator<AccidentReport>() {
        @Override
        public AccidentReport createFromParcel(Parcel source) {
            return new AccidentReport(source);
        }

        @Override
        public AccidentReport[] newArray(int size) {
            return new AccidentReport[size];
        }
    };
}
