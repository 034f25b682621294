/*
 * Persists a floating window's x and y in the taxiFloatingWindowInfo prefs store, returning 15 and
 * 600 until a position is saved.
 */
package unnamed;

/**
 * @description 打车悬浮窗
 */

public class TaxiFloatingWindowStore {

    public static String sPrefsName = "taxiFloatingWindowInfo";
    public static String sKeyX = "taxiFloatingWindowX";
    public static String sKeyY = "taxiFloatingWindowY";
    public static int getX() {
        PrefsStore prefsStore = new PrefsStore(sPrefsName);
        return prefsStore.getInt(sKeyX, 15);
    }
    public static int getY() {
        PrefsStore prefsStore = new PrefsStore(sPrefsName);
        return prefsStore.getInt(sKeyY, 600);
    }
    /**
     * Both coordinates are written together, so a caller moving one axis must pass the other's
     * current value.
     */
    public static void setPosition(int x, int y) {
        PrefsStore prefsStore = new PrefsStore(sPrefsName);
        prefsStore.putInt(sKeyX, x);
        prefsStore.putInt(sKeyY, y);
    }
}
