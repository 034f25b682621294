// Stand-in for the AMap SDK class AMapCarInfo.
package com.amap.api.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AMapCarInfo implements Parcelable {

    private String carNumber;
    private String carType;
    private boolean restriction;
    private String vehicleAxis;
    private String vehicleLength;
    private String vehicleWidth;
    private String vehicleHeight;
    private String vehicleWeight;
    private String vehicleLoad;
    private boolean vehicleLoadSwitch;
    private String vehicleSize;

    public AMapCarInfo() {
    }

    protected AMapCarInfo(Parcel in) {
        carNumber = in.readString();
        carType = in.readString();
        restriction = in.readByte() != 0;
        vehicleAxis = in.readString();
        vehicleLength = in.readString();
        vehicleWidth = in.readString();
        vehicleHeight = in.readString();
        vehicleWeight = in.readString();
        vehicleLoad = in.readString();
        vehicleLoadSwitch = in.readByte() != 0;
        vehicleSize = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carNumber);
        dest.writeString(carType);
        dest.writeByte((byte) (restriction ? 1 : 0));
        dest.writeString(vehicleAxis);
        dest.writeString(vehicleLength);
        dest.writeString(vehicleWidth);
        dest.writeString(vehicleHeight);
        dest.writeString(vehicleWeight);
        dest.writeString(vehicleLoad);
        dest.writeByte((byte) (vehicleLoadSwitch ? 1 : 0));
        dest.writeString(vehicleSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AMapCarInfo> CREATOR = new Creator<AMapCarInfo>() {
        @Override
        public AMapCarInfo createFromParcel(Parcel in) {
            return new AMapCarInfo(in);
        }

        @Override
        public AMapCarInfo[] newArray(int size) {
            return new AMapCarInfo[size];
        }
    };

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarType() {
        return carType;
    }

    public void setRestriction(boolean restriction) {
        this.restriction = restriction;
    }

    public boolean isRestriction() {
        return restriction;
    }

    public void setVehicleAxis(String vehicleAxis) {
        this.vehicleAxis = vehicleAxis;
    }

    public String getVehicleAxis() {
        return vehicleAxis;
    }

    public void setVehicleLength(String vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public String getVehicleLength() {
        return vehicleLength;
    }

    public void setVehicleWidth(String vehicleWidth) {
        this.vehicleWidth = vehicleWidth;
    }

    public String getVehicleWidth() {
        return vehicleWidth;
    }

    public void setVehicleHeight(String vehicleHeight) {
        this.vehicleHeight = vehicleHeight;
    }

    public String getVehicleHeight() {
        return vehicleHeight;
    }

    public void setVehicleWeight(String vehicleWeight) {
        this.vehicleWeight = vehicleWeight;
    }

    public String getVehicleWeight() {
        return vehicleWeight;
    }

    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public String getVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoadSwitch(boolean vehicleLoadSwitch) {
        this.vehicleLoadSwitch = vehicleLoadSwitch;
    }

    public boolean isVehicleLoadSwitch() {
        return vehicleLoadSwitch;
    }

    public void setVehicleSize(String vehicleSize) {
        this.vehicleSize = vehicleSize;
    }

    public String getVehicleSize() {
        return vehicleSize;
    }
}
