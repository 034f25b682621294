/*
 * On upgrade from schema version 1 or lower it creates the web storage table; onCreate does
 * nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.valdevia.webivew.H5WebStorageDao;

public class DatabaseUpgradeHelper implements DatabaseUpgradeCallback {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            H5WebStorageDao.createTable(db, true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
