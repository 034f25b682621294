/*
 * Six string fields round-trip through JSON: toString writes each one under a key of the same
 * name, and parse reads the same keys back. equals and hashCode cover all six fields through
 * null-safe Objects helpers, so two records parsed from the same text are equal.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * A version record; toString gives the JSON text that parse reads back.
 */
public class VersionInfo {

    public String versionName;
    public String deviceId;
    public String deviceModel;
    public String buildId;
    public String firstInstallTime;
    public String lastUpdateTime;

    /**
     * Null for "" or text that is not such a record.
     */
    public static VersionInfo parse(String text) {
        // TextUtils.isEmpty covers both null and the empty string, so neither reaches the JSON
        // parser.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            VersionInfo info = new VersionInfo();
            // The null fallback keeps a missing key as null rather than turning it into an empty
            // string.
            info.versionName = json.optString("versionName", null);
            info.deviceId = json.optString("deviceId", null);
            info.deviceModel = json.optString("deviceModel", null);
            info.buildId = json.optString("buildId", null);
            info.firstInstallTime = json.optString("firstInstallTime", null);
            info.lastUpdateTime = json.optString("lastUpdateTime", null);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // Putting a null value removes the key, so the text omits that field and parse
            // restores it as null.
            json.put("versionName", versionName);
            json.put("deviceId", deviceId);
            json.put("deviceModel", deviceModel);
            json.put("buildId", buildId);
            json.put("firstInstallTime", firstInstallTime);
            json.put("lastUpdateTime", lastUpdateTime);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VersionInfo)) {
            return false;
        }
        VersionInfo other = (VersionInfo) o;
        return Objects.equals(versionName, other.versionName)
                && Objects.equals(deviceId, other.deviceId)
                && Objects.equals(deviceModel, other.deviceModel)
                && Objects.equals(buildId, other.buildId)
                && Objects.equals(firstInstallTime, other.firstInstallTime)
                && Objects.equals(lastUpdateTime, other.lastUpdateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(versionName, deviceId, deviceModel, buildId, firstInstallTime, lastUpdateTime);
    }
}
