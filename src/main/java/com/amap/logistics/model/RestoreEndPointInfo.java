/*
 * Holds an end point's name, coordinate and a list of coordinates, and moves them through a Parcel
 * in the order name, point, list.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class RestoreEndPointInfo implements Parcelable {
	public String name;
	public LatLng point;
	public List<LatLng> points;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeParcelable(point, flags);
		// writeList stores each element with its own type tag, unlike writeTypedList, so
		// readArrayList needs a loader that can resolve LatLng.
		dest.writeList(points);
	}
	
	public static final Parcelable.Creator<RestoreEndPointInfo> CREATOR = new Parcelable.Creator<RestoreEndPointInfo>() {

		@Override
		public RestoreEndPointInfo createFromParcel(Parcel source) {
			return new RestoreEndPointInfo(source);
		}

		@Override
		public RestoreEndPointInfo[] newArray(int size) {
			return new RestoreEndPointInfo[size];
		}
		
	};
	
	public RestoreEndPointInfo(Parcel source) {
		name = source.readString();
		point = source.readParcelable(LatLng.class.getClassLoader());
		// readArrayList returns an untyped ArrayList that is assigned unchecked to List<LatLng>. A
		// null list written above comes back as null.
		points = source.readArrayList(LatLng.class.getClassLoader());
	}
	
}
