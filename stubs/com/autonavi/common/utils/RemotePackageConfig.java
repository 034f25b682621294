// Stand-in for the app framework's package config: whether the AJX pages come built in (0) or as a remote package (1).
package com.autonavi.common.utils;

import android.app.Application;
import android.content.Context;

public class RemotePackageConfig {

    public static final String PREFS_NAME = "remote_package_config";
    public static final String KEY_TYPE = "type";

    /** The type stored in the app's SharedPreferences "remote_package_config", key "type"; 0 when not set. */
    public static int getType(Application application) {
        return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
    }
}
