package unnamed;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps key -> local path of downloaded IM audio files; the files live in the app's cache dir
 * under im_audio/, named by their key.
 */
public class AudioCache {

    private static final AudioCache INSTANCE = new AudioCache();

    /**
     * A concurrent map, so the methods need no lock when called from several threads.
     */
    private final Map<String, String> paths = new ConcurrentHashMap<>();

    public static AudioCache getInstance() {
        return INSTANCE;
    }

    public static File getCacheDir() {
        return new File(AMapAppGlobal.getApplication().getCacheDir(), "im_audio");
    }

    /**
     * The kept path of the key, or null when none is kept or its file is gone.
     */
    public String getPath(String key) {
        String path = paths.get(key);
        if (path == null) {
            return null;
        }
        // An entry whose file was deleted since it was kept is dropped, so a stale path is never
        // returned.
        if (!new File(path).isFile()) {
            paths.remove(key);
            return null;
        }
        return path;
    }

    /**
     * Like getPath, and also finds a file of the key left in the cache dir by an earlier run.
     */
    public String findPath(String key) {
        String path = getPath(key);
        if (path != null) {
            return path;
        }
        // Files are named by their key, so a file from an earlier run is found without the map. It
        // is then kept so later calls take the map path.
        File file = new File(getCacheDir(), key);
        if (file.isFile()) {
            paths.put(key, file.getPath());
            return file.getPath();
        }
        return null;
    }

    /**
     * Keeps the path under the key and returns it.
     */
    public String putPath(String key, String path) {
        // The file is not checked here; getPath drops the entry later if the file does not exist.
        paths.put(key, path);
        return path;
    }
}
