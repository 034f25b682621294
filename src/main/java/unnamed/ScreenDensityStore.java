/*
 * Caches the device's screen type and persists it in preferences named after the package. The
 * stored type is tied to a fingerprint of brand, model and a fixed suffix; when the fingerprint
 * changes, the stored type is cleared and detected again. getMode loads it lazily, once, using
 * double-checked locking on the volatile cache field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class ScreenDensityStore {

   public static volatile ScreenType cachedMode = null;
   /**
    * Changing the suffix makes the stored fingerprint mismatch on every device, which forces a new
    * detection everywhere.
    */
   public static final String screenFingerprint = Build.BRAND + ":" + Build.MODEL + "_" + "2";

   private static final String PREFS_KEY_FINGERPRINT = "sharped_screen_fp";
   private static final String PREFS_KEY_SCREEN_DENSITY_TYPE = "sharped_screen_dpt";


   public static SharedPreferences getPreferences(Context context) {
      return new PrefsStore(context.getPackageName()).getSharedPreferences();
   }

   public static void checkFingerprint(Context context) {
      SharedPreferences preferences = getPreferences(context);
      String fingerprint = screenFingerprint;
      String storedFingerprint = preferences.getString(PREFS_KEY_FINGERPRINT, null);
      // TextUtils.equals accepts null, so on the first run the missing value fails to match and
      // the fingerprint gets written.
      if (TextUtils.equals(storedFingerprint, fingerprint)) {
         return;
      }

      SharedPreferences.Editor editor = preferences.edit();
      editor.remove(PREFS_KEY_FINGERPRINT);
      editor.remove(PREFS_KEY_SCREEN_DENSITY_TYPE);
      editor.putString(PREFS_KEY_FINGERPRINT, fingerprint);
      editor.apply();

      // Clears the in-memory type so it cannot outlive the stored one that was just removed.
      cachedMode = null;
   }

   public static ScreenType getMode(Context context) {
      if (cachedMode == null) {
         synchronized (ScreenDensityStore.class) {
            if (cachedMode == null) {
               cachedMode = loadMode(context);
            }
         }
      }
      return cachedMode;
   }

   public static ScreenType loadMode(Context context) {
      checkFingerprint(context);
      SharedPreferences preferences = getPreferences(context);
      if (preferences.contains(PREFS_KEY_SCREEN_DENSITY_TYPE)) {
         // The default 0 is never used here because contains was checked first. A stored value
         // that fromValue does not recognise falls back to NORMAL.
         ScreenType mode = ScreenType.fromValue(preferences.getInt(PREFS_KEY_SCREEN_DENSITY_TYPE, 0));
         if (mode != null) {
            cachedMode = mode;
         } else {
            cachedMode = ScreenType.NORMAL;
         }
      } else {
         try {
            // A detected type is persisted. If detection throws IllegalStateException, NORMAL is
            // used but nothing is written, so a later load will detect again.
            cachedMode = ScreenTypeDetector.detect(context);
            preferences.edit().putInt(PREFS_KEY_SCREEN_DENSITY_TYPE, cachedMode.getValue()).apply();
         } catch (IllegalStateException ise) {
            cachedMode = ScreenType.NORMAL;
         }
      }
      return cachedMode;
   }
}
