// Stand-in for the app framework's file helpers.
package com.autonavi.utils.io;

import java.io.File;

public class FileUtil {

    public static boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}
