/*
 * Represents a batch vehicle report: message id, type, request time, key, coordinate system and a
 * list of VehicleUploadInfo entries. toString turns the report into JSON text by calling each
 * entry's toJson. writeToParcel and the Parcel constructor move the same fields through a Parcel
 * in matching order.
 */
package com.amap.logistics.net.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BitmapHelper;

/**
 * 上报车辆信息类
 *
 */
public class VehicleReport implements Parcelable {

    /**
     * 消息ID
     */
    public String msgId;

    public String type;

    /**
     * 请求时间
     */
    public long time;

    public String key;

    /**
     * 坐标系
     */
    public String coordType = "gcj02";

    public List<VehicleUploadInfo> vehicles;


    /**
     * coordType keeps its default of gcj02 here; the Parcel constructor replaces it with the
     * written value, which may be null.
     */
    public VehicleReport() {
    }

    @Override
    public String toString() {
        // When BitmapHelper.isListEmpty reports the list empty, the method returns null rather
        // than text, so callers must handle a null string.
        if (BitmapHelper.isListEmpty(vehicles)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("key", key);
            obj.put("msgID", msgId);
            obj.put("time", time);
            obj.put("type", type);
            obj.put("coordType", coordType);
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            // Entries whose toJson returns null are dropped. With three entries, one of which has
            // an empty vehicleId, the array holds two. If every entry is dropped, data is still
            // added, but without a vehicles key.
            for (VehicleUploadInfo info : vehicles) {
                JSONObject o = info.toJson();
                if (o != null) {
                    array.put(o);
                }
            }
            if (array.length() > 0) {
                data.put("vehicles", array);
            }
            obj.put("data", data);
            return obj.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type);
        dest.writeLong(time);
        dest.writeString(key);
        dest.writeString(coordType);
        dest.writeTypedList(vehicles);
    }

    public VehicleReport(Parcel in) {
        msgId = in.readString();
        type = in.readString();
        time = in.readLong();
        key = in.readString();
        coordType = in.readString();
        vehicles = in.createTypedArrayList(VehicleUploadInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<VehicleReport> CREATOR = new Creator<VehicleReport>() {
        @Override
        public VehicleReport createFromParcel(Parcel in) {
            return new VehicleReport(in);
        }

        @Override
        public VehicleReport[] newArray(int size) {
            return new VehicleReport[size];
        }
    };

}
