/*
 * Answers a script request by joining selected values from DeviceInfo into one string. The integer
 * "params" is a bit mask choosing which values to append, each followed by the "delimiting"
 * string. The trailing delimiter is then removed and the text is optionally passed through
 * BasaltInitializer.encrypt. sendResult then returns it to the script callback as JSON holding
 * "value" and "_action".
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼接方法
 */
public class FieldJoinAction extends JsAction {

	private static final int PARAMS_DEVICE = 1;
	private static final int PARAMS_OS = 2;
	private static final int PARAMS_APP = 4;
	private static final int PARAMS_CARNUM = 8;
	private static final int PARAMS_CARKEY = 16;
	private static final int PARAMS_SESSION = 32;
	private static final int PARAMS_UDID = 64;

	@Override
	public void execute(JSONObject json, JsActionParams actionParams) throws JSONException {
		if (json != null && actionParams != null) {
			// 约定成位运算拼接结果
			int params = json.optInt("params");
			String delimiting = json.optString("delimiting");
			boolean encrypt = json.optBoolean("encypt");
			StringBuilder builder = new StringBuilder();
			if (hasFlag(params, PARAMS_DEVICE)) {
				builder.append(DeviceInfo.getDevice());
				builder.append(delimiting);
			}
			if (hasFlag(params, PARAMS_OS)) {
				builder.append(DeviceInfo.getOs());
				builder.append(delimiting);
			}
			if (hasFlag(params, PARAMS_APP)) {
				builder.append(DeviceInfo.getApp());
				builder.append(delimiting);
			}
			if (hasFlag(params, PARAMS_CARNUM)) {
				builder.append(DeviceInfo.getCarNum());
				builder.append(delimiting);
			}
			if (hasFlag(params, PARAMS_CARKEY)) {
				builder.append(DeviceInfo.getCarKey());
				builder.append(delimiting);
			}
			if (hasFlag(params, PARAMS_SESSION)) {
				builder.append(DeviceInfo.getSession());
				builder.append(delimiting);
			}
			if (hasFlag(params, PARAMS_UDID)) {
				builder.append("");
				builder.append(delimiting);
			}
			// Reached when no bit is set, or when every chosen value and the delimiter are empty;
			// the script still gets a reply, with an empty value.
			if(TextUtils.isEmpty(builder)){
				sendResult(actionParams, "");
				return;
			}
			// 去掉末分隔符
			if (!TextUtils.isEmpty(delimiting)) {
				// Every appended part ends with the delimiter, so its last occurrence is the
				// trailing one. Example: params 5 (1|4) with "," builds "device,app," and this
				// leaves "device,app".
				builder.delete(builder.lastIndexOf(delimiting), builder.length());
			}
			String result = builder.toString();
			if (encrypt) {
				result = BasaltInitializer.encrypt(result);
			}
			sendResult(actionParams, result);
		}
	}

	public final void sendResult(JsActionParams actionParams, String result) throws JSONException {
		JSONObject response = new JSONObject();
		response.put("value", result);
		response.put("_action", actionParams.action);
		JavaScriptMethods javaScriptMethods = getJsMethods();
		// Without script methods the reply is dropped silently.
		if (javaScriptMethods != null) {
			javaScriptMethods.callJs(actionParams.callback, response.toString());
		}
	}

	public final boolean hasFlag(int params, int flag) {
		// True only when every bit of flag is also set in params. Example: params 5, flag 4 gives
		// ~5 & 4 == 0, so true; flag 2 gives 2, so false.
		return (~params & flag) == 0;
	}

}
