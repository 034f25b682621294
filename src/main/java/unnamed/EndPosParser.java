package unnamed;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析终点 endPos：{latitude, longitude, icon, anchorX, anchorY}
 */
public class EndPosParser {

	public NaviLatLng naviLatLng;
	public LatLng latLng;
	public EndPosInfo markerInfo;

	/**
	 * latitude and longitude are required; a missing object or coordinate throws JSONException.
	 */
	public static EndPosParser parse(JSONObject json, IAjxContext iAjxContext) throws JSONException {
		if (json == null) {
			throw new JSONException("endPos is missing");
		}
		EndPosParser parser = new EndPosParser();
		double latitude = json.getDouble("latitude");
		double longitude = json.getDouble("longitude");
		parser.naviLatLng = new NaviLatLng(latitude, longitude);
		parser.latLng = new LatLng(latitude, longitude);
		parser.markerInfo = new EndPosInfo();
		parser.markerInfo.anchorX = (float) json.optDouble("anchorX", 0.5D);
		parser.markerInfo.anchorY = (float) json.optDouble("anchorY", 0.5D);
		parser.markerInfo.icon = PickUpPosParser.loadIcon(json.optString("icon"), iAjxContext);
		return parser;
	}
}
