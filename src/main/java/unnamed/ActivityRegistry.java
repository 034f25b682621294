package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activities registered as they are created, held weakly, oldest first.
 */
public class ActivityRegistry {

    public static final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void register(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity registered = activities.get(i).get();
            if (registered == null || registered == activity) {
                activities.remove(i);
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
