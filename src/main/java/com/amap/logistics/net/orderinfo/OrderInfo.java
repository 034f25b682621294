/*
 * Holds one order's fields and turns them into two forms: a JSON request string via toString, and
 * an Android Parcel via writeToParcel, rebuilt by the Parcel constructor through CREATOR. toString
 * writes only the fields that are set, so defaults such as -1 for type and status, null points and
 * empty lists leave their keys out. The Parcel form carries every field, including source, which
 * the JSON never writes. The Parcel form also relies on the write and read order matching.
 */
package com.amap.logistics.net.orderinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.maps.model.Poi;
import com.amap.logistics.core.waypoint.WayPointDetail;
import com.amap.logistics.net.vehicle.VehicleUploadInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.BitmapHelper;

/**
 * 订单信息
 */
public class OrderInfo implements Parcelable {

    public String orderId;        // 订单编号
    public int orderType = -1;    // 订单类型，1：拼车订单
    public int orderStatus = -1;  // 订单状态，-1 未定义
    public Long timestamp;        // 时间戳
    public String source = "1";
    public Poi startPoint = null; // 始发地
    public Poi endPoint = null;   // 目的地

    /**
     * 途径点信息
     */
    public List<WayPointDetail> viaPoints = null;

    /**
     * 车辆信息
     */
    public VehicleUploadInfo vehicle = null;

    public OrderInfo() {}

    @Override
    public String toString() {
        // An order without an id yields null rather than JSON, so callers must handle a null
        // string.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        try {
            JSONObject jb = new JSONObject();
            jb.put("orderID", orderId);
            // Status is sent as a string and only when non-negative: 0 becomes "0", while the
            // default -1 drops the key.
            if (orderStatus >= 0) {
                jb.put("orderStatus", String.valueOf(orderStatus));
            }
            if (orderType != -1) {
                jb.put("orderType", String.valueOf(orderType));
            }
            if (null != startPoint) {
                if (null != startPoint.getCoordinate()) {
                    jb.put("startPoint", BitmapHelper.formatLatLng(startPoint.getCoordinate()));
                }
                if (!TextUtils.isEmpty(startPoint.getPoiId())) {
                    jb.put("startID", startPoint.getPoiId());
                }
            }
            if (null != endPoint) {
                if (null != endPoint.getCoordinate()) {
                    jb.put("endPoint", BitmapHelper.formatLatLng(endPoint.getCoordinate()));
                }
                if (!TextUtils.isEmpty(endPoint.getPoiId())) {
                    jb.put("endID", endPoint.getPoiId());
                }
            }
            // Via points are skipped if the list is null or empty, and null entries are dropped.
            // The built array is stored as its JSON text, so the outer object holds a quoted
            // string, not a nested array.
            if (null != viaPoints) {
                if (viaPoints.size() > 0) {
                    JSONArray waypointsJson = new JSONArray();
                    for (WayPointDetail wp : viaPoints) {
                        if (null != wp) {
                            JSONObject wpJson = new JSONObject();
                            wpJson.put("pos", BitmapHelper.formatLatLng(wp.getPoint()));
                            if (!TextUtils.isEmpty(wp.getLabel())) {
                                wpJson.put("poiId", wp.getLabel());
                            }
                            // Carpool order ids are attached only for carpool orders (orderType
                            // 1). For any other type they are left out even when present.
                            if (orderType == 1 && !TextUtils.isEmpty(wp.getCarPoolOrderId())) {
                                wpJson.put("carPoolOrderId", wp.getCarPoolOrderId());
                            }
                            waypointsJson.put(wpJson);
                        }
                    }
                    jb.put("viaPoints", waypointsJson.toString());
                }
            }
            if (null != vehicle) {
                // Unlike the via points, vehicle data is nested as a real JSON object.
                JSONObject vehicleJS = new JSONObject();
                vehicleJS.put("id", vehicle.getId());
                vehicleJS.put("type", vehicle.getType());
                vehicleJS.put("plateNumber", vehicle.getPlateNumber());
                vehicleJS.put("length", vehicle.getLength());
                vehicleJS.put("width", vehicle.getWidth());
                vehicleJS.put("height", vehicle.getHeight());
                vehicleJS.put("weight", vehicle.getWeight());
                vehicleJS.put("load", vehicle.getLoad());
                vehicleJS.put("axles", vehicle.getAxles());
                vehicleJS.put("usage", vehicle.getUsage());
                jb.put("vehicle", vehicleJS);
            }
            // A null timestamp makes JSONObject.put remove the key, so it is left out.
            jb.put("timestamp", timestamp);
            return jb.toString();
        } catch (Throwable t) {
            LogUtils.logError(true, "", "OrderInfoUploadParams", "toString", "拼接参数出错！！" + t.getMessage(), t);
            return null;
        }
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /**
     * 打包
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(orderType);
        dest.writeInt(orderStatus);
        // writeValue tags the value with its type, so a null timestamp survives the round trip;
        // the constructor must read it back with readValue.
        dest.writeValue(timestamp);
        dest.writeString(source);
        dest.writeParcelable(startPoint, flags);
        dest.writeParcelable(endPoint, flags);
        // writeTypedList writes a length before the items, and a null list is written so that
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(viaPoints);
        dest.writeParcelable(vehicle, flags);
    }

    public OrderInfo(Parcel source) {
        // Reads must follow the exact order of writeToParcel; one skipped or reordered read shifts
        // every later field.
        orderId = source.readString();
        orderType = source.readInt();
        orderStatus = source.readInt();
        timestamp = (Long) source.readValue(Long.class.getClassLoader());
        this.source = source.readString();
        startPoint = source.readParcelable(Poi.class.getClassLoader());
        endPoint = source.readParcelable(Poi.class.getClassLoader());
        viaPoints = source.createTypedArrayList(WayPointDetail.CREATOR);
        vehicle = source.readParcelable(VehicleUploadInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
