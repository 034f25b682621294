package unnamed;

/**
 * The signed-in account, as the sign-in flow keeps it in the app's prefs.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * "" when no one is signed in.
     */
    public String getUserId() {
        // A new PrefsStore is made on each call, and nothing is cached here.
        return new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).getString("login_user_id_key", "");
    }
}
