package unnamed;

import android.os.Debug;

/**
 * Method tracing of the app: stop() ends a running trace.
 */
public class TraceRecorder {

    public static void stop() {
        // Stops the trace begun by Debug.startMethodTracing and writes out its file.
        Debug.stopMethodTracing();
    }
}
