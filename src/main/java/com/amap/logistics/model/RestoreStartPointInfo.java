/*
 * Holds a start coordinate and a list of coordinates, and sends them through a Parcel as the point
 * followed by the list.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class RestoreStartPointInfo implements Parcelable{
	public LatLng point;
	public List<LatLng> points;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(point, flags);
		// The list goes through writeList, so each LatLng carries its own type tag and the reading
		// side must supply a loader for LatLng. Reads must keep this same point-then-list order.
		dest.writeList(points);
	}
	
	public static final Parcelable.Creator<RestoreStartPointInfo> CREATOR = new Parcelable.Creator<RestoreStartPointInfo>() {

		@Override
		public RestoreStartPointInfo createFromParcel(Parcel source) {
			return new RestoreStartPointInfo(source);
		}

		@Override
		public RestoreStartPointInfo[] newArray(int size) {
			return new RestoreStartPointInfo[size];
		}
		
	};
	
	public RestoreStartPointInfo(Parcel source) {
		point = source.readParcelable(LatLng.class.getClassLoader());
		points = source.readArrayList(LatLng.class.getClassLoader());
	}
}
