package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Image cache: a memory cache of an eighth of the heap and a disk folder, set up by init().
 */
public class ImageCacheManager {

    private static final ImageCacheManager sInstance = new ImageCacheManager();

    public File cacheDir;
    public LruCache<String, Bitmap> memoryCache;

    public static ImageCacheManager getInstance() {
        return sInstance;
    }

    public void init(Application application, String cacheDir) {
        this.cacheDir = new File(cacheDir);
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        if (memoryCache == null) {
            memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }
}
