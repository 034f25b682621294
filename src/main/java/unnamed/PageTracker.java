package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page analytics: each page shown on top is reported as "page/pageShow" with its class name.
 */
public class PageTracker {

    public static void track(PermissionHost page) {
        String pageName = page.getClass().getSimpleName();
        JSONObject data = new JSONObject();
        try {
            data.put("page", pageName);
        } catch (JSONException e) {
        }
        Analytics.report("page", "pageShow", data);
    }
}
