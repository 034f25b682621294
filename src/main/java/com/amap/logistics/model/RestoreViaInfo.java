/*
 * Holds a via point's coordinate and the named, numbered link points attached to it, and sends
 * both through a Parcel. Each link point is a RestoreViaLinkPointInfo written by its own
 * writeToParcel inside the typed list.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RestoreViaInfo implements Parcelable {
	public LatLng point; //驾车该途经点的位置
	
	/**
	 * Starts as an empty list so callers can add to it at once. After a read from a Parcel it
	 * holds whatever createTypedArrayList returns, which is null if null was written.
	 */
	public List<RestoreViaLinkPointInfo> linkPoints = new ArrayList<RestoreViaLinkPointInfo>();
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(point, flags);
		dest.writeTypedList(linkPoints);
	}
	
public static final Parcelable.Creator<RestoreViaInfo> CREATOR = new Parcelable.Creator<RestoreViaInfo>() {

		@Override
		public RestoreViaInfo createFromParcel(Parcel source) {
			return new RestoreViaInfo(source);
		}

		@Override
		public RestoreViaInfo[] newArray(int size) {
			return new RestoreViaInfo[size];
		}
		
	};
	
	public RestoreViaInfo(Parcel source) {
		point = source.readParcelable(LatLng.class.getClassLoader());
		linkPoints = source.createTypedArrayList(RestoreViaLinkPointInfo.CREATOR);
	}
}
