/*
 * Holds the arguments for a shipping-location request and converts them between JSON and objects.
 * parseJson reads the string fields with org.json and maps the "shippingNoteInfos" array to
 * ShippingNoteInfo objects with fastjson. getNoteInfoJson goes the other way for a single
 * ShippingNoteInfo. Both methods swallow any exception and return whatever they had built up to
 * that point.
 */
package com.valdevia.bean;

import com.alibaba.fastjson.JSON;
import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * These ProGuard annotations keep the class name and its public members from being renamed.
 */
@KeepName
@KeepPublicClassMembers
public class ShippingArgumentBean implements Serializable {

    public String appId;
    public String appSecurity;
    public String enterpriseSenderCode;
    public String environment;
    public String vehicleNumber;
    public String driverName;
    public String remark;
    public ShippingNoteInfo[] shippingInfos;
    public long interval;


    /**
     * If the input is malformed, the JSONObject constructor throws, and the catch returns a bean
     * with every field at its default: null strings, null shippingInfos and interval 0. If the
     * failure comes later, the fields filled before it are kept.
     */
    public static ShippingArgumentBean parseJson(String data) {
        ShippingArgumentBean bean = new ShippingArgumentBean();
        try {
            JSONObject dataObject = new JSONObject(data);
            // optString returns an empty string for a missing key, so an absent field becomes ""
            // rather than null.
            bean.appId = dataObject.optString("appId");
            bean.appSecurity = dataObject.optString("appSecurity");
            bean.enterpriseSenderCode = dataObject.optString("enterpriseSenderCode");
            bean.environment = dataObject.optString("environment");
            bean.vehicleNumber = dataObject.optString("vehicleNumber");
            bean.driverName = dataObject.optString("driverName");
            bean.remark = dataObject.optString("remark");

            // Starting from an empty array means that a missing or empty "shippingNoteInfos" ends
            // up as a zero-length array, not null.
            ShippingNoteInfo[] tempInfos = new ShippingNoteInfo[0];

            // 用fastJson解析list
            JSONArray shippingArray = dataObject.optJSONArray("shippingNoteInfos");
            if (shippingArray != null && shippingArray.length() > 0) {
                // The org.json array is turned back into text so that fastjson can reparse it and
                // map each element onto ShippingNoteInfo.
                List<ShippingNoteInfo> shippingNoteInfos = JSON.parseArray(shippingArray.toString(), ShippingNoteInfo.class);
                tempInfos = shippingNoteInfos.toArray(new ShippingNoteInfo[0]);
            }
            // A missing or non-numeric interval becomes 0; a fractional one is truncated.
            bean.interval = dataObject.optLong("interval", 0);
            // This is assigned last, so any exception thrown above leaves shippingInfos null even
            // though the string fields may already be set.
            bean.shippingInfos = tempInfos;
        } catch (Throwable e) {
        }
        return bean;
    }

    /**
     * A null data makes the first getter throw a NullPointerException, which the catch absorbs, so
     * an empty object is returned. A failing put returns only the keys added before it.
     */
    public static JSONObject getNoteInfoJson(ShippingNoteInfo data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vehicleNumber", data.getVehicleNumber());
            jsonObject.put("driverName", data.getDriverName());
            jsonObject.put("shippingNoteNumber", data.getShippingNoteNumber());
            jsonObject.put("serialNumber", data.getSerialNumber());
            jsonObject.put("interval", data.getInterval());
        } catch (Exception e) {
        }
        return jsonObject;
    }

}
