/*
 * Wraps one private SharedPreferences file of the application context, opened in the constructor
 * from an enum constant or a raw name. Getters pass the caller's default straight through, and
 * each put opens its own editor and saves with apply, so several puts are separate edits.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

/**
 * SharedPreferences of the application (AMapAppGlobal), one file per name. Writes are applied
 * asynchronously; reads see them at once.
 */
public class PrefsStore {

    /** The preference files the app uses; the constant name is the file name. */
    public enum PrefsNames {
        SharedPreferences,
        APP_Cloud_Config,
        save_mult_cp
    }

    private final SharedPreferences mPreferences;

    public PrefsStore(PrefsNames name) {
        // Uses the constant's declared name; for example, APP_Cloud_Config opens the file with
        // exactly that name.
        this(name.name());
    }

    public PrefsStore(String name) {
        mPreferences = AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
