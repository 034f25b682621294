/*
 * Holds the switches for writing and uploading logs, and either carries them through a Parcel or
 * renders them as JSON text. writeToParcel and the Parcel constructor must keep the same field
 * order: four boolean flags, then forceUpload, then filter, with each boolean sent as an int.
 * toString builds a new JSONObject on every call with its own key names, so the JSON form and the
 * Parcel form are separate.
 */
package com.amap.logistics.log;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public final class LogUploadConfig implements Parcelable {

    /**
     * 是否允许上传日志
     */
    public boolean enabled = true;

    /**
     * 是否允许在移动网络上传输
     */
    public boolean mobile = false;

    /**
     * 写DEBUG级别日志
     */
    public boolean debugWrite = true;

    /**
     * 上传DEBUG级别日志
     */
    public boolean debugUpload = false;

    /**
     * 过滤掉不想上传的日志级别
     */
    public String filter = null;

    /**
     * 是否强制上传
     */
    public boolean forceUpload = false;

    public LogUploadConfig() {
    }

    /**
     * Any failure while filling the object is swallowed, so the text keeps whatever keys were
     * already put. With the defaults it holds able, mobile, debugwrite, debugUpload and
     * forceUpload, and no filter key.
     */
    public final String toString() {
        JSONObject self = new JSONObject();

        try {
            self.put("able", enabled);
            self.put("mobile", mobile);
            self.put("debugwrite", debugWrite);
            self.put("debugUpload", debugUpload);
            // A null filter makes JSONObject.put remove the key, so it is left out of the output.
            self.put("filter", filter);
            self.put("forceUpload", forceUpload);
        } catch (Throwable ignored) {
        }
        return self.toString();
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // Booleans go out as 1 or 0 because the constructor reads them back with readInt.
        // forceUpload is written before filter; this differs from the JSON key order but must
        // match the read side.
        parcel.writeInt(enabled ? 1 : 0);
        parcel.writeInt(mobile ? 1 : 0);
        parcel.writeInt(debugWrite ? 1 : 0);
        parcel.writeInt(debugUpload ? 1 : 0);
        parcel.writeInt(forceUpload ? 1 : 0);
        parcel.writeString(filter);
    }

    public static final Creator<LogUploadConfig> CREATOR = new Creator() {
        public final LogUploadConfig createFromParcel(Parcel parcel) {
            return new LogUploadConfig(parcel);
        }

        public final LogUploadConfig[] newArray(int size) {
            return new LogUploadConfig[size];
        }
    };

    public LogUploadConfig(Parcel parcel) {
        // Any nonzero int counts as true, so only a written 0 gives back false.
        enabled = parcel.readInt() == 0 ? false : true;
        mobile = parcel.readInt() == 0 ? false : true;
        debugWrite = parcel.readInt() == 0 ? false : true;
        debugUpload = parcel.readInt() == 0 ? false : true;
        forceUpload = parcel.readInt() == 0 ? false : true;
        filter = parcel.readString();
    }
}
