package unnamed;

import android.os.Debug;

/**
 * Method tracing of the app (started with start(path)); stop() ends a running trace.
 */
public class TraceRecorder {

    public static boolean recording;

    public static void start(String tracePath) {
        Debug.startMethodTracing(tracePath);
        recording = true;
    }

    public static void stop() {
        if (recording) {
            Debug.stopMethodTracing();
            recording = false;
        }
    }
}
