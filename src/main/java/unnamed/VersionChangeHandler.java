package unnamed;

import android.app.Application;

import java.io.File;

/**
 * Runs once after the app was updated to another build: code compiled for the old build is
 * dropped from the code cache.
 */
public class VersionChangeHandler {

    public static void handle(Application application) {
        if (application == null) {
            return;
        }
        deleteContents(application.getCodeCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
