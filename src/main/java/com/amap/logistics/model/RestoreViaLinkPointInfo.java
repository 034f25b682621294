/*
 * Describes one named, indexed coordinate linked to a via point, and moves it through a Parcel as
 * name, point, index. RestoreViaInfo reads lists of these with createTypedArrayList, which calls
 * CREATOR for each element, so writeToParcel and the Parcel constructor must keep the same order.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class RestoreViaLinkPointInfo implements Parcelable {

	public String name; //位置名称
	public LatLng point;  //位置的坐标
	public int index;  //位置对应的序号
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeParcelable(point, flags);
		dest.writeInt(index);
	}
	
	public static final Parcelable.Creator<RestoreViaLinkPointInfo> CREATOR = new Parcelable.Creator<RestoreViaLinkPointInfo>() {

		@Override
		public RestoreViaLinkPointInfo createFromParcel(Parcel source) {
			return new RestoreViaLinkPointInfo(source);
		}

		@Override
		public RestoreViaLinkPointInfo[] newArray(int size) {
			return new RestoreViaLinkPointInfo[size];
		}
		
	};
	
	public RestoreViaLinkPointInfo(Parcel source) {
		name = source.readString();
		point = source.readParcelable(LatLng.class.getClassLoader());
		index = source.readInt();
	}
	
	/**
	 * Leaves name and point null and index 0 for callers that set the fields by hand.
	 */
	public RestoreViaLinkPointInfo() {

	}
}
