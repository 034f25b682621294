package unnamed;

import android.content.Context;

/**
 * The screen hosting a JavaScriptMethods bridge.
 */
public interface JsActionContext {

    void onBackClicked();

    void finish();

    Context getContext();
}
