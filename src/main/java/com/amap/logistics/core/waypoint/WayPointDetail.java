/*
 * Describes one route via point as WayPointInfo data plus sequence, arrival index, status, flags,
 * priority, visited flag, label and car-pool order id, carried through Parcels. The parent's
 * fields come first in both directions, followed by these eight in a fixed order. writeToParcel
 * and the Parcel constructor must stay in step. The only declared constructor takes a Parcel.
 */
package com.amap.logistics.core.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.logistics.model.WayPointInfo;

/**
 * 途经点详细数据
 */
public class WayPointDetail extends WayPointInfo {

	/*
	 *  实现Parcelable接口
	 * 
	 */
	public static final Creator<WayPointDetail> CREATOR = new Creator<WayPointDetail>() {

		/*
		 *  Parcelable接口中的实现
		 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 * 
		 */
		public final WayPointDetail createFromParcel(Parcel source) {
			return new WayPointDetail(source);
		}

		/*
		 *  Parcelable接口中的实现
		 * @see android.os.Parcelable.Creator#newArray(int)
		 * 
		 */
		public final WayPointDetail[] newArray(int size) {
			return new WayPointDetail[size];
		}
	};

	public int sequence;
	public int arriveIndex;
	public int status;
	public int flags;
	/**
	 * These initializers run after super(in) and before the constructor body, and the body then
	 * overwrites them.
	 */
	public int priority = 0;
	public boolean visited = false;
	public String label = null;
	public String carPoolOrderId = null; // 拼车订单编号

	/*
	 * 通过Parcel 来实例化该类型对象中的各项属性值
	 * @param in 入参
	 * 
	 */
	public WayPointDetail(Parcel in) {
		// This call must come first, because writeToParcel writes the parent's fields before this
		// class's fields.
		super(in);

		sequence = in.readInt();
		arriveIndex = in.readInt();
		status = in.readInt();
		flags = in.readInt();
		priority = in.readInt();
		// Only the value 1 is read back as true.
		visited = in.readInt() == 1;

		label = in.readString();
		carPoolOrderId = in.readString();
	}

	/**
	 *  获取数据标签
	 * 
	 */
	public final String getLabel() {
		return label;
	}

	public final String getCarPoolOrderId() {
		return carPoolOrderId;
	}

	/**
	 * 保存父类属性及sequence、arriveIndex、status、flags、priority、visited、label、carPoolOrderId
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 * 
	 */
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(sequence);
		out.writeInt(arriveIndex);
		out.writeInt(status);
		// The method parameter named flags hides the field, so this.flags is needed to write the
		// field and not the parcel flags.
		out.writeInt(this.flags);
		out.writeInt(priority);
		out.writeInt(visited ? 1 : 0);
		out.writeString(label);
		out.writeString(carPoolOrderId);
	}
}
