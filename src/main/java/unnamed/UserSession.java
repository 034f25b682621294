package unnamed;

import java.util.UUID;

/**
 * The in-memory user session: an id and its start time.
 */
public class UserSession {

    public static String sessionId;
    public static long startTime;

    /** Starts a fresh session (after consent, before the map opens). */
    public static void reset() {
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
        Logger.getInstance().log("UserSession reset " + sessionId, null);
    }
}
