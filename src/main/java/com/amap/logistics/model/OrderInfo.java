/*
 * Carries one order through a Parcel: its status, id, start and end places, via places, vehicle,
 * remark and code. The Parcel constructor mirrors writeToParcel field by field, so the order of
 * the writes fixes the layout. The only constructor takes a Parcel.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class OrderInfo implements Parcelable{
	public int status = 0; // 订单状态
	public String orderId;  // 订单id
	public Poi start = null; // 开始位置
	public Poi end = null; // 目的地
	public List<Poi> viaPoints = null;
	public VehicleInfo vehicle; //车辆信息
	public String remark; //订单备注
	public String code; //验证码
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeString(orderId);
		dest.writeParcelable(start, flags);
		dest.writeParcelable(end, flags);
		// writeTypedList writes a count and then each Poi without its class name. A null list is
		// written as a marker that createTypedArrayList turns back into null.
		dest.writeTypedList(viaPoints);
		dest.writeParcelable(vehicle, flags);
		dest.writeString(remark);
		dest.writeString(code);
	}
	
	public static final Parcelable.Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {

		@Override
		public OrderInfo createFromParcel(Parcel source) {
			return new OrderInfo(source);
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}
		
	};
	
	public OrderInfo(Parcel source){
		status = source.readInt();
		orderId = source.readString();
		// readParcelable needs a class loader that can find the stored class, so each read passes
		// the loader of the expected type, Poi or VehicleInfo.
		start = source.readParcelable(Poi.class.getClassLoader());
		end = source.readParcelable(Poi.class.getClassLoader());
		viaPoints = source.createTypedArrayList(Poi.CREATOR);
		vehicle = source.readParcelable(VehicleInfo.class.getClassLoader());
		remark  = source.readString();
		code  = source.readString();
	}
}
