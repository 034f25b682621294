/*
 * Groups the share data types: a Payload that serializes itself to JSON, and a ShareInfo that
 * pairs one with a title and a message.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share requests handed to AppHost.showShareDialog.
 */
public class ShareManager {

    public interface Payload {
        JSONObject toJson() throws JSONException;
    }

    public static class ShareInfo {
        public Payload payload;
        public String title;
        public String message;

        /**
         * The values are stored as given, and none is checked for null.
         */
        public ShareInfo(Payload payload, String title, String message) {
            this.payload = payload;
            this.title = title;
            this.message = message;
        }
    }
}
