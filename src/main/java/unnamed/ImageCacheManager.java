package unnamed;

import android.app.Application;

import java.io.File;

/**
 * Image cache: a disk folder, set up by init().
 */
public class ImageCacheManager {

    private static final ImageCacheManager sInstance = new ImageCacheManager();

    /**
     * Null until init runs.
     */
    public File cacheDir;

    public static ImageCacheManager getInstance() {
        return sInstance;
    }

    public void init(Application application, String cacheDir) {
        // Only keeps the path; the folder is not created here.
        this.cacheDir = new File(cacheDir);
    }
}
