/*
 * Wraps a single path string so it can be passed through a Parcel. writeToParcel and the Parcel
 * constructor each handle only that one string, and a null path comes back as null after the round
 * trip.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RestorePathInfo implements Parcelable{
	public String path; 
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
	}
	
	public static final Parcelable.Creator<RestorePathInfo> CREATOR = new Parcelable.Creator<RestorePathInfo>() {

		@Override
		public RestorePathInfo createFromParcel(Parcel source) {
			return new RestorePathInfo(source);
		}

		@Override
		public RestorePathInfo[] newArray(int size) {
			return new RestorePathInfo[size];
		}
		
	};
	
	public RestorePathInfo(Parcel source) {
		path = source.readString();
	}
}
