package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析终点 endPos：{latitude, longitude, icon, anchorX, anchorY}
 */
public class EndPosParser extends PickUpPosParser {

	/**
	 * latitude and longitude are required; a missing object or coordinate throws JSONException.
	 */
	public static EndPosParser parse(JSONObject json, IAjxContext iAjxContext) throws JSONException {
		// An absent endPos fails here rather than inside read.
		if (json == null) {
			throw new JSONException("endPos is missing");
		}
		EndPosParser parser = new EndPosParser();
		// read comes from PickUpPosParser, so endPos uses the pick-up position format.
		read(parser, json, iAjxContext);
		return parser;
	}
}
