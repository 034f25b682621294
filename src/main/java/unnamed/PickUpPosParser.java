/*
 * Turns a JSON position object into both a navigation coordinate and a map coordinate, plus a
 * marker style. parse rejects a null object and then delegates to read, which can also fill an
 * existing parser. style and loadIcon build the marker separately from the coordinates, and an
 * icon that cannot be loaded gives null instead of an error.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.logistics.model.WayPointInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析起点 pickUpPos：{latitude, longitude, icon, anchorX, anchorY}
 */
public class PickUpPosParser {

	public NaviLatLng naviLatLng;
	public LatLng latLng;
	public WayPointInfo.Style markerInfo;

	/**
	 * latitude and longitude are required; a missing object or coordinate throws JSONException.
	 */
	public static PickUpPosParser parse(JSONObject json, IAjxContext iAjxContext) throws JSONException {
		if (json == null) {
			throw new JSONException("pickUpPos is missing");
		}
		PickUpPosParser parser = new PickUpPosParser();
		read(parser, json, iAjxContext);
		return parser;
	}

	/**
	 * Fills the given parser with the position's latitude, longitude and marker style; a missing
	 * coordinate throws JSONException.
	 */
	static void read(PickUpPosParser parser, JSONObject json, IAjxContext iAjxContext) throws JSONException {
		// getDouble throws for a missing or non-numeric key; both coordinates are read before any
		// field is set, so a failure leaves the parser's fields untouched.
		double latitude = json.getDouble("latitude");
		double longitude = json.getDouble("longitude");
		parser.naviLatLng = new NaviLatLng(latitude, longitude);
		parser.latLng = new LatLng(latitude, longitude);
		parser.markerInfo = style(json, iAjxContext);
	}

	/**
	 * The marker style of a position: icon, anchorX and anchorY (anchors default to 0.5).
	 */
	public static WayPointInfo.Style style(JSONObject json, IAjxContext iAjxContext) {
		WayPointInfo.Style style = new WayPointInfo.Style();
		// optDouble falls back to 0.5 when the key is missing or not a number, which centres the
		// icon on the point; the double is narrowed to float.
		style.anchorX = (float) json.optDouble("anchorX", 0.5D);
		style.anchorY = (float) json.optDouble("anchorY", 0.5D);
		// A missing icon key reaches loadIcon as an empty string and yields null.
		style.icon = loadIcon(json.optString("icon"), iAjxContext);
		return style;
	}

	/**
	 * icon 支持 data:image/...;base64, 数据、本地文件路径（可带 file://）或 drawable 资源名；
	 * 取不到时返回 null（地图默认标记）
	 */
	public static BitmapDescriptor loadIcon(String icon, IAjxContext iAjxContext) {
		if (TextUtils.isEmpty(icon)) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			if (icon.startsWith("data:")) {
				// Everything after the first comma is decoded, which drops a prefix such as
				// "data:image/png;base64,"; with no comma, indexOf returns -1 and the whole string
				// is decoded.
				byte[] bytes = Base64.decode(icon.substring(icon.indexOf(',') + 1), Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} else if (icon.startsWith("file://") || icon.startsWith("/")) {
				bitmap = BitmapFactory.decodeFile(icon.startsWith("file://") ? icon.substring(7) : icon);
			} else if (iAjxContext != null && iAjxContext.getNativeContext() != null) {
				Context context = iAjxContext.getNativeContext();
				// getIdentifier returns 0 when no drawable has that name, which leaves bitmap
				// null.
				int resId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
				if (resId != 0) {
					bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				}
			}
		} catch (IllegalArgumentException e) {
			// Base64.decode throws IllegalArgumentException on malformed input; it is treated like
			// any other failed load.
			bitmap = null;
		}
		return bitmap == null ? null : BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
