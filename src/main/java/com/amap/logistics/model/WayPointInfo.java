/*
 * Describes a via point on a route, with its index, name, coordinate and an optional display
 * style, and passes it through a Parcel. The nested Style holds an optional icon and the icon's
 * anchor, and is written inside the outer Parcel with writeParcelable, so the outer read needs a
 * loader that can find Style. Both classes read fields in the same order they write them, and the
 * outer class has only a Parcel constructor.
 */
package com.amap.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;

public class WayPointInfo implements Parcelable{
	
	public int index;  // 途经点的序号
	public String name = null;  // 途经点名称
	public LatLng point = null;
	public Style style = null; // 途径点样式：可以为空
	
	public static class Style implements Parcelable{
		public BitmapDescriptor icon = null; // 途经点图标：可以为空

		/**
		 * Both anchors default to 0.5 and travel through the Parcel as floats, after the icon.
		 */
		public float anchorX = 0.5f; // anchorX，anchorY 定义图标的锚点位置
		public float anchorY = 0.5f;

		public Style() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// A null icon is written as a null marker, and readParcelable then returns null, so a
			// style without an icon survives the round trip.
			dest.writeParcelable(icon, flags);
			dest.writeFloat(anchorX);
			dest.writeFloat(anchorY);
		}
		
		public static final Parcelable.Creator<Style> CREATOR = new Parcelable.Creator<Style>() {

			@Override
			public Style createFromParcel(Parcel source) {
				return new Style(source);
			}

			@Override
			public Style[] newArray(int size) {
				return new Style[size];
			}
		};
		
		public Style(Parcel source) {
			icon = source.readParcelable(BitmapDescriptor.class.getClassLoader());
			anchorX = source.readFloat();
			anchorY = source.readFloat();
		}
	}
	
	public WayPointInfo(Parcel source){
		index = source.readInt();
		name = source.readString();
		point = source.readParcelable(LatLng.class.getClassLoader());
		// A null style written by writeParcelable comes back as null here, which matches the field
		// being optional.
		style = source.readParcelable(Style.class.getClassLoader());
	}

	public LatLng getPoint() {
		return point;
	}

    public String getName() {
        return name;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeString(name);
		dest.writeParcelable(point, flags);
		dest.writeParcelable(style, flags);
	}
	
	public static final Parcelable.Creator<WayPointInfo> CREATOR = new Parcelable.Creator<WayPointInfo>() {

		@Override
		public WayPointInfo createFromParcel(Parcel source) {
			return new WayPointInfo(source);
		}

		@Override
		public WayPointInfo[] newArray(int size) {
			return new WayPointInfo[size];
		}
		
	};
}
