package unnamed;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.logistics.model.WayPointInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析途经点 normalWayPoint：[{latitude, longitude, name, poiId, icon, anchorX, anchorY}]
 */
public class WayPointParser {

	/**
	 * null when there are no way points.
	 */
	public ArrayList<NaviLatLng> naviLatLngs = null;
	public ArrayList<Poi> pois = new ArrayList<>();
	public HashMap<LatLng, WayPointInfo.Style> markerInfos = new HashMap<>();

	/**
	 * A missing or empty array gives no way points; an item without latitude or longitude throws
	 * JSONException.
	 */
	public static WayPointParser parse(JSONArray jsonArray, IAjxContext iAjxContext) throws JSONException {
		WayPointParser parser = new WayPointParser();
		// With no way points, naviLatLngs stays null while pois and markerInfos stay empty.
		if (jsonArray == null || jsonArray.length() == 0) {
			return parser;
		}
		parser.naviLatLngs = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			// These throw when the value is missing or not a number. The exception leaves this
			// method, so no partly filled parser is returned.
			double latitude = item.getDouble("latitude");
			double longitude = item.getDouble("longitude");
			LatLng latLng = new LatLng(latitude, longitude);
			parser.naviLatLngs.add(new NaviLatLng(latitude, longitude));
			// name and poiId default to "".
			parser.pois.add(new Poi(item.optString("name", ""), latLng, item.optString("poiId", "")));
			// The map is keyed by LatLng, so two points with the same coordinates keep only the
			// last style, while naviLatLngs and pois keep both.
			parser.markerInfos.put(latLng, PickUpPosParser.style(item, iAjxContext));
		}
		return parser;
	}
}
