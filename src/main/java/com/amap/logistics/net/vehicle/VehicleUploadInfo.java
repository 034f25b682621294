/*
 * Describes one vehicle in a report: identity, type, energy, plate, body and cargo-box dimensions,
 * load, axles and usage, then position, city, state, times, accuracy, motion, order, navigation
 * position, road text and destination. VehicleReport holds a list of these, parcels them with
 * writeTypedList and serializes each one through toJson. writeToParcel and the Parcel constructor
 * move every field in one matching order. toJson maps the fields to JSON keys, a few of which are
 * spelled differently from the fields.
 */
package com.amap.logistics.net.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

import unnamed.BitmapHelper;

/**
 * 车辆信息
 *
 */
public final class VehicleUploadInfo implements Parcelable {

    /**
     * 车辆唯一标识
     */
    public String vehicleId;
    /**
     * 车辆类型
     */
    public int vehicleType;
    /**
     * 能源类型
     */
    public int energyType;
    /**
     * 车牌号码
     */
    public String vehiclePlate;
    /**
     * 车辆尺寸
     */
    public double vehicleSize;
    /**
     * 车身总长
     */
    public double vehicleLength;
    /**
     * 车身总高
     */
    public double vehicleHeight;
    /**
     * 车身总宽
     */
    public double vehicleWidth;
    /**
     * 核载重量
     */
    public double vehicleWeight;
    /**
     * 核载体积
     */
    public double vehicleLoad;
    /**
     * 车轴数量
     */
    public int vehicleAxle;
    /**
     * 使用性质
     */
    public int vehicleUsage;


    /**
     * 车箱大小
     */
    public double vehicleLoadSize;
    /**
     * 车箱长
     */
    public double vehicleLoadLength;
    /**
     * 车箱高
     */
    public double vehicleLoadHeight;
    /**
     * 车箱宽
     */
    public double vehicleLoadWidth;

    public LatLng location;
    /**
     * New instances start at 1; the Parcel constructor overwrites it with the sent value, and
     * toJson writes it under the lowercase key locationtype.
     */
    public int locationType = 1;
    /**
     * 城市
     */
    public String city;
    /**
     * 状态
     */
    public int state;
    /**
     * 设备时间
     */
    public long deviceTime;
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 定位精度
     */
    public double accuracy;

    public double speed;

    public double direction;

    public double height;

    public String orderId;

    /**
     * 导航位置
     */
    public LatLng naviLocation;

    public String roadInfo;

    /**
     * 目的地
     */
    public LatLng destination;


    /**
     * Every field keeps its Java default except locationType, which starts at 1. toJson returns
     * null for such an instance until vehicleId is set.
     */
    public VehicleUploadInfo() {
    }

    /**
     * The getters return the raw fields with no conversion. energyType, the cargo-box sizes and
     * the location fields have no getter and are read directly.
     */
    public String getId() {
        return vehicleId;
    }

    public int getType() {
        return vehicleType;
    }

    public String getPlateNumber() {
        return vehiclePlate;
    }

    public double getLength() {
        return vehicleLength;
    }

    public double getWidth() {
        return vehicleWidth;
    }

    public double getHeight() {
        return vehicleHeight;
    }

    public double getWeight() {
        return vehicleWeight;
    }

    public double getLoad() {
        return vehicleLoad;
    }

    public int getAxles() {
        return vehicleAxle;
    }

    public int getUsage() {
        return vehicleUsage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire format is identity and type, plate, six body doubles, the axle and usage ints,
        // four cargo-box doubles, then the location data. The constructor below reads the same
        // sequence, so a new field must go in at the same place in both methods.
        dest.writeString(this.vehicleId);
        dest.writeInt(this.vehicleType);
        dest.writeInt(this.energyType);
        dest.writeString(this.vehiclePlate);
        dest.writeDouble(this.vehicleSize);
        dest.writeDouble(this.vehicleLength);
        dest.writeDouble(this.vehicleHeight);
        dest.writeDouble(this.vehicleWidth);
        dest.writeDouble(this.vehicleWeight);
        dest.writeDouble(this.vehicleLoad);
        dest.writeInt(this.vehicleAxle);
        dest.writeInt(this.vehicleUsage);
        dest.writeDouble(this.vehicleLoadSize);
        dest.writeDouble(this.vehicleLoadLength);
        dest.writeDouble(this.vehicleLoadHeight);
        dest.writeDouble(this.vehicleLoadWidth);
        // LatLng values use writeParcelable, which writes a class name before the coordinates and
        // accepts null; readParcelable with the LatLng class loader reverses it.
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.locationType);
        dest.writeString(this.city);
        dest.writeInt(this.state);
        dest.writeLong(this.deviceTime);
        dest.writeLong(this.timestamp);
        dest.writeDouble(this.accuracy);
        dest.writeDouble(this.speed);
        dest.writeDouble(this.direction);
        dest.writeDouble(this.height);
        dest.writeString(this.orderId);
        dest.writeParcelable(this.naviLocation, flags);
        dest.writeString(this.roadInfo);
        dest.writeParcelable(this.destination, flags);
    }

    /**
     * Each read matches the write at the same position. Ints, longs and doubles take different
     * numbers of bytes, so reading one in place of another, such as swapping vehicleAxle with
     * vehicleLoadSize, shifts every later field.
     */
    public VehicleUploadInfo(Parcel in) {
        this.vehicleId = in.readString();
        this.vehicleType = in.readInt();
        this.energyType = in.readInt();
        this.vehiclePlate = in.readString();
        this.vehicleSize = in.readDouble();
        this.vehicleLength = in.readDouble();
        this.vehicleHeight = in.readDouble();
        this.vehicleWidth = in.readDouble();
        this.vehicleWeight = in.readDouble();
        this.vehicleLoad = in.readDouble();
        this.vehicleAxle = in.readInt();
        this.vehicleUsage = in.readInt();
        this.vehicleLoadSize = in.readDouble();
        this.vehicleLoadLength = in.readDouble();
        this.vehicleLoadHeight = in.readDouble();
        this.vehicleLoadWidth = in.readDouble();
        this.location = in.readParcelable(LatLng.class.getClassLoader());
        this.locationType = in.readInt();
        this.city = in.readString();
        this.state = in.readInt();
        this.deviceTime = in.readLong();
        this.timestamp = in.readLong();
        this.accuracy = in.readDouble();
        this.speed = in.readDouble();
        this.direction = in.readDouble();
        this.height = in.readDouble();
        this.orderId = in.readString();
        this.naviLocation = in.readParcelable(LatLng.class.getClassLoader());
        this.roadInfo = in.readString();
        this.destination = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleUploadInfo> CREATOR = new Creator<VehicleUploadInfo>() {
        @Override
        public VehicleUploadInfo createFromParcel(Parcel source) {
            return new VehicleUploadInfo(source);
        }

        @Override
        public VehicleUploadInfo[] newArray(int size) {
            return new VehicleUploadInfo[size];
        }
    };

    /**
     * Returns null when BitmapHelper.isEmpty reports vehicleId empty. VehicleReport skips null
     * results, so such a vehicle is left out of the report.
     */
    public JSONObject toJson() {
        if (BitmapHelper.isEmpty(vehicleId)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            // Some keys differ from the field names: vehicleID, orderID and locationtype. In
            // org.json, putting a null value such as an unset city removes that key instead of
            // writing null.
            obj.put("vehicleID", vehicleId);
            obj.put("vehicleType", vehicleType);
            obj.put("energyType", energyType);
            obj.put("vehiclePlate", vehiclePlate);
            obj.put("vehicleSize", vehicleSize);
            obj.put("vehicleLength", vehicleLength);
            obj.put("vehicleHeight", vehicleHeight);
            obj.put("vehicleWidth", vehicleWidth);
            // org.json rejects NaN or infinite doubles with an exception. Any such dimension,
            // accuracy, speed, direction or height therefore lands in the catch block, and the
            // method returns null.
            obj.put("vehicleWeight", vehicleWeight);
            obj.put("vehicleLoad", vehicleLoad);
            obj.put("vehicleAxle", vehicleAxle);
            obj.put("vehicleUsage", vehicleUsage);
            obj.put("vehicleLoadSize", vehicleLoadSize);
            obj.put("vehicleLoadLength", vehicleLoadLength);
            obj.put("vehicleLoadHeight", vehicleLoadHeight);
            obj.put("vehicleLoadWidth", vehicleLoadWidth);
            obj.put("state", state);
            obj.put("city", city);
            obj.put("locationtype", locationType);
            // Coordinates are turned into text by BitmapHelper.formatLatLng with true as the
            // second argument; naviLocation and destination use the same call.
            obj.put("location", BitmapHelper.formatLatLng(location, true));
            obj.put("accuracy", accuracy);
            obj.put("direction", direction);
            obj.put("speed", speed);
            obj.put("height", height);
            obj.put("naviLocation", BitmapHelper.formatLatLng(naviLocation, true));
            obj.put("roadInfo", roadInfo);
            obj.put("deviceTime", deviceTime);
            obj.put("timestamp", timestamp);
            obj.put("orderID", orderId);
            obj.put("destination", BitmapHelper.formatLatLng(destination, true));
            return obj;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
