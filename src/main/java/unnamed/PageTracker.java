package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page analytics: each page shown on top is reported as "page/pageShow" with its class name.
 */
public class PageTracker {

    public static void track(PermissionHost page) {
        String lastPage = page.getClass().getSimpleName();
        JSONObject data = new JSONObject();
        try {
            data.put("page", lastPage);
        } catch (JSONException e) {
        }
        Analytics.report("page", "pageShow", data);
    }
}
