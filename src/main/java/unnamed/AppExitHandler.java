package unnamed;

/**
 * Ends the app (the main activity).
 */
public interface AppExitHandler {
    /**
     * This takes no argument and returns nothing; the implementer decides how the app ends.
     */
    void exitApp();
}
