/*
 * Message content for text: built from the library's text content, which also sets the text type,
 * or left empty. Serialises as a single "text" field.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgTextContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * text message content
 */
public class TextMessageContent extends MessageContent {
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String text;

    public TextMessageContent(AIMMsgTextContent textContent) {
        this.contentType = ContentType.CONTENT_TYPE_TEXT;
        this.text = textContent.text;
    }

    /**
     * Leaves contentType at whatever the superclass sets.
     */
    public TextMessageContent() {
        super();
    }

    @Override
    public void writeJson(JSONObject jsonObject) throws JSONException {
        // A null text is written as "", so the key is always present.
        jsonObject.put("text", this.text == null ? "" : this.text);
    }
}
