package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The in-app push layer (push_layout) of the main activity: shown while the activity is in
 * front, hidden while it is paused.
 */
public class PushViewManager {

    private static final PushViewManager sInstance = new PushViewManager();

    private FrameLayout container;

    public static PushViewManager getInstance() {
        return sInstance;
    }

    public static void attach(FrameLayout container) {
        sInstance.container = container;
    }

    public void onResume() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void onPause() {
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
    }
}
