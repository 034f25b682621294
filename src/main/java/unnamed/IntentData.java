/*
 * Wraps an Intent's data Uri and records at construction whether one was present, so getHost and
 * toString return an empty string instead of touching a null Uri.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public class IntentData {

    public boolean hasData;

    public final Uri uri;

    public IntentData(Intent intent) {
        this.uri = intent.getData();
        this.hasData = this.uri != null;
    }

    public String getHost() {
        if (this.hasData) {
            return this.uri.getHost();
        }
        return "";
    }

    public boolean hasData() {
        return this.hasData;
    }

    @Override
    public String toString() {
        return hasData() ? this.uri.toString() : "";
    }
}
