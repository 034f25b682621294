/*
 * Wraps one AccidentReport so it travels inside a Parcel as a single nested value, rebuilt through
 * CREATOR. A null report round-trips as null.
 */
package com.amap.logistics.net.report;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccidentReportParcelable implements Parcelable, Cloneable {

    public AccidentReport report;  // 事故上报信息

    /**
     * 打包
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(report, flags);
    }

    public AccidentReportParcelable(Parcel source) {
        // Passing AccidentReport's class loader lets readParcelable find that class's CREATOR for
        // the nested value.
        report = source.readParcelable(AccidentReport.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<AccidentReportParcelable> CREATOR = new Creator<AccidentReportParcelable>() {
        @Override
        public AccidentReportParcelable createFromParcel(Parcel source) {
            return new AccidentReportParcelable(source);
        }

        @Override
        public AccidentReportParcelable[] newArray(int size) {
            return new AccidentReportParcelable[size];
        }
    };
}
