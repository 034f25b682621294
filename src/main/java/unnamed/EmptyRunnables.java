/*
 * Shares one Runnable whose run does nothing and whose toString returns "EmptyRunnable", for
 * callers needing a non-null task.
 */
package unnamed;

/**
 * 空runnable
 */
public final class EmptyRunnables {
    public static final Runnable EMPTY_RUNNABLE = new EmptyRunnable();

    public static final class EmptyRunnable implements Runnable {

        @Override
        public void run() {
            // Do nothing
        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    }
}
