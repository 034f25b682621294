package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the IM contents written as JSON with writeJson.
 */
public abstract class MessageContent {

    public ContentType contentType;

    public MessageContent() {
    }

    /**
     * Adds this content's fields to the given object.
     */
    public abstract void writeJson(JSONObject jsonObject) throws JSONException;
}
