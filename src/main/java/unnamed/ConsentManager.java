package unnamed;

/**
 * The user's consent to the user and privacy agreements.
 */
public class ConsentManager {

    /** Key read by SplashActivity.checkFirstLaunch (default true: show the agreement card). */
    private static final String KEY_FIRST_REQUESTED = "SP_FIRST_REQUESTED";

    /** Records the consent, so the next launch goes straight to the map. */
    public static void confirm() {
        // Written to the same prefs store checkFirstLaunch reads; a different store would show the
        // agreement again.
        new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).putBoolean(KEY_FIRST_REQUESTED, false);
        Logger.getInstance().log("ConsentManager agreements accepted", null);
    }
}
