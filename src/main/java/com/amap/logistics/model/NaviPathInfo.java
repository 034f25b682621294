/*
 * Describes one road segment of a route: its position, name, travel time in seconds and spoken
 * summary, and carries it through a Parcel. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so a new field has to go into both at the same place.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NaviPathInfo implements Parcelable{

	public int index; // 此路段所在路径中的序号
	public int count;  // 该路段在此道路中所占总段数

	public String name; // 当前道路名称

	public int time; // 当前段的预计通行时间，单位：s

	public int level;
	
	public String summary; // 语音播报

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeInt(count);
		dest.writeString(name);
		dest.writeInt(time);
		dest.writeInt(level);
		dest.writeString(summary);
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<NaviPathInfo> CREATOR = new Creator<NaviPathInfo>() {
		public NaviPathInfo createFromParcel(Parcel source) {
			return new NaviPathInfo(source);
		}

		public NaviPathInfo[] newArray(int size) {
			return new NaviPathInfo[size];
		}
	};

	public NaviPathInfo(Parcel source) {
		index = source.readInt();
		count = source.readInt();
		name = source.readString();
		time = source.readInt();
		level = source.readInt();
		summary = source.readString();
	}

	/**
	 * Leaves every int at 0 and both strings null, for callers that set the fields directly.
	 */
	public NaviPathInfo() {
		
	}

}
