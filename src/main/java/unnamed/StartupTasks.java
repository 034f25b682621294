package unnamed;

import java.util.ArrayList;

/**
 * Start-up work that waits for the location permission: held until the permission is granted and
 * run by runPending() (map loaded, launch intent handled) or at once on the grant. Starting
 * location is the task the app queues itself.
 */
public class StartupTasks {

    private static final StartupTasks sInstance = new StartupTasks();

    private final ArrayList<Runnable> pending = new ArrayList<>();
    public boolean permissionGranted;

    private StartupTasks() {
        // Starting location is queued at construction, so it is held until the permission is
        // granted.
        pending.add(new Runnable() {
            @Override
            public void run() {
                LocationHelper.getInstance().startLocation();
            }
        });
    }

    public static StartupTasks getInstance() {
        return sInstance;
    }

    public void onPermissionGranted() {
        permissionGranted = true;
        runPending();
    }

    public void runPending() {
        // Before the grant, tasks stay queued. A call after the grant runs them.
        if (!permissionGranted) {
            return;
        }
        ArrayList<Runnable> tasks;
        // The list is copied and cleared under the lock and run outside it. Each task runs once,
        // and a second call finds the list empty.
        synchronized (pending) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
