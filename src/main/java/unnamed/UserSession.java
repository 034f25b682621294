package unnamed;

import java.util.UUID;

/**
 * The in-memory user session id.
 */
public class UserSession {

    public static String sessionId;

    /** Starts a fresh session (after consent, before the map opens). */
    public static void reset() {
        // A random UUID gives each reset an id unrelated to the previous one.
        sessionId = UUID.randomUUID().toString();
        Logger.getInstance().log("UserSession reset " + sessionId, null);
    }
}
