package unnamed;

/**
 * Process-wide user settings held in memory.
 */
public class SettingsHolder {

    private static final SettingsHolder sInstance = new SettingsHolder();

    /** Whether the user agreed to the agreements in this process. */
    public volatile boolean agreed = false;

    public static SettingsHolder getInstance() {
        return sInstance;
    }

    /**
     * agreed is volatile, so a value set here on one thread is seen by readers on any other.
     */
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
