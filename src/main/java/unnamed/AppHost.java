package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * What the app offers to hosted modules (share and similar): its context, identity values, logging
 * and the share dialog.
 */
public interface AppHost {

    /**
     * Both log levels take one message; each implementer decides where messages go.
     */
    void logInfo(String message);

    void logDebug(String message);

    Application getApplication();

    Activity getTopActivity();

    boolean isEnabled();

    boolean isDebugMode();

    String getUserId();

    String getDeviceId();

    String getChannel();

    String getDeviceModel();

    String getSign();

    /**
     * The share details are passed as given, and the host shows the dialog.
     */
    void showShareDialog(ShareManager.ShareInfo shareInfo);
}
