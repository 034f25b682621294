package unnamed;

import android.webkit.CookieManager;

import java.io.File;

/**
 * Clears what a signed-out user left: web cookies and the cached images.
 */
public class UserDataCleaner {

    public static void clear() {
        CookieManager cookieManager = CookieManager.getInstance();
        // A null callback means the async removal reports no result. flush then persists the
        // emptied cookie store.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        File cacheDir = ImageCacheManager.getInstance().cacheDir;
        // A missing cache dir or an unreadable listing deletes nothing. Only entries directly
        // inside the dir are deleted.
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
