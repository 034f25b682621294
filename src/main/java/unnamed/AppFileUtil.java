package unnamed;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's file root (external files dir, else internal) and file helpers.
 */
public class AppFileUtil {

    public static String getRootDir() {
        Context context = AMapAppGlobal.getApplication();
        // This is null when shared storage is not available, so internal storage is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath();
    }

    /**
     * The target is truncated and overwritten. Both streams close even when the copy throws.
     */
    public static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Empties the app's cache dir (downloaded package files, temporary images). */
    public static void cleanup() {
        deleteContents(AMapAppGlobal.getApplication().getCacheDir());
    }

    /** Deletes everything inside the dir, keeping the dir itself; a null dir is ignored. */
    public static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first, because File.delete fails on a directory that
                // is not empty.
                deleteContents(file);
            }
            // Failed deletes are ignored, so some files may remain.
            file.delete();
        }
    }
}
