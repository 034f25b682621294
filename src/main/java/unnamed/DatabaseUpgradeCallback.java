/*
 * Hooks for creating and upgrading an SQLite database, each given the old and new version.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseUpgradeCallback {

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void onCreate(SQLiteDatabase db, int oldVersion, int newVersion);
}
