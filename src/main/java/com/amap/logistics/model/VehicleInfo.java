/*
 * Describes a vehicle's identity, position, motion, size, load and restriction attributes, offers
 * getters for some of the fields, and moves the whole object across a Parcel. Several fields start
 * with defaults: type "201", vehicleType 1, fuelType 0 and emissionLevel "010". An instance built
 * from a Parcel takes the written values instead. writeToParcel and the Parcel constructor walk
 * all nineteen fields in one fixed order, starting with vehicleNo and ending with the electric
 * flag, so a new field must go into both at the same position.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆信息
 */
public class VehicleInfo implements Parcelable {
	public String type = "201"; //车的类型（默认为201）

	public String brand;  //品牌
	public int seats;  //座位数
	public double latitude;  //车辆当前位置的纬度
	public double longitude;  //车辆当前位置的经度
	public double altitude;  //车辆当前位置的海拔高度
	public double speed;  //车辆速度
	public double heading;  //车头方向
	public int weight;  //车重
	public int height;  //车高
	public double length;  //车长
	public double width; //车宽
	public double maxWeight;  //额定载重
    public double load;  //已载货物
    public String vehicleNo;  //车牌
    public boolean electric;  //是否电车
    public int vehicleType=1 ;  //车辆限行类别
    public int fuelType=0;  //燃料类型
    public String emissionLevel="010";   //排放等级
    public int getWeight() {
        return weight;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getHeading() {
        return heading;
    }

    public String getBrand() {
        return brand;
    }

    public String getType() {
        return type;
    }

    public int getHeight() {
        return height;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }
    public String getVehicleNo() {
        return vehicleNo;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(vehicleNo);
		dest.writeString(type);
		dest.writeString(brand);
		dest.writeInt(seats);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(altitude);
		dest.writeDouble(speed);
		dest.writeDouble(heading);
		// weight and height are ints, and length through load are doubles. Each read in the
		// constructor must use the matching readInt or readDouble, or every later field is read
		// from the wrong offset.
		dest.writeInt(weight);
		dest.writeInt(height);
		dest.writeDouble(length);
		dest.writeDouble(width);
		dest.writeDouble(maxWeight);
		dest.writeDouble(load);
		dest.writeInt(vehicleType);
        dest.writeInt(fuelType);
        dest.writeString(emissionLevel);
        // The electric flag is written as a single byte: 1 for true, 0 for false.
        dest.writeByte((byte) (electric ? 0x1 : 0X0));
	}

	public static final Parcelable.Creator<VehicleInfo> CREATOR = new Creator<VehicleInfo>() {
		public VehicleInfo createFromParcel(Parcel source) {
			return new VehicleInfo(source);
		}

		public VehicleInfo[] newArray(int size) {
			return new VehicleInfo[size];
		}
	};

	/**
	 * Numeric fields without defaults stay 0, and brand and vehicleNo stay null until set.
	 */
	public VehicleInfo() {

	}

	public VehicleInfo(Parcel source) {
        vehicleNo = source.readString();
        type = source.readString();
        brand = source.readString();
        seats = source.readInt();
        latitude = source.readDouble();
        longitude = source.readDouble();
        altitude = source.readDouble();
        speed = source.readDouble();
        heading = source.readDouble();
        weight = source.readInt();
        height = source.readInt();
        length = source.readDouble();
        width = source.readDouble();
        maxWeight = source.readDouble();
        load = source.readDouble();
        vehicleType = source.readInt();
        fuelType = source.readInt();
        emissionLevel = source.readString();
        // Only a byte equal to 1 gives true; any other value gives false.
        electric = source.readByte() == 0x1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
