package unnamed;

/**
 * Saves the end of the user's session (time of exit and how many sessions ended) in the app prefs.
 */
public class SessionManager {

    public static final String KEY_LAST_EXIT = "session_last_exit_time";
    public static final String KEY_COUNT = "session_count";

    private static final SessionManager sInstance = new SessionManager();

    public static SessionManager getInstance() {
        return sInstance;
    }

    public void save() {
        // A new store is opened on each call; nothing is held between saves.
        PrefsStore prefs = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);
        prefs.putLong(KEY_LAST_EXIT, System.currentTimeMillis());
        // The count starts from 0 when the key is absent, so the first save stores 1.
        prefs.putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1);
    }
}
