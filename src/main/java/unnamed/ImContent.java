package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the IM contents written as JSON with toJson.
 */
public abstract class ImContent {

    /**
     * The base constructor leaves this null; nothing here sets it.
     */
    public ContentType contentType;

    public ImContent() {
    }

    public abstract void toJson(JSONObject json) throws JSONException;
}
