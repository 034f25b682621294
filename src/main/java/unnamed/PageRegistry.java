/*
 * Maps simple class names to native page classes. The static block fills the map once, and
 * getPageClass resolves either a plain name or the last path segment of a scheme-style string.
 */
package unnamed;

import blmpkg.com.blm.business.freight.page.NaviDeclarePage;

import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;
import com.valdevia.photograph.LaunchCameraAndGalleryPage;
import com.valdevia.photograph.LaunchOnlyCameraPage;
import com.valdevia.webivew.page.WebViewPage;

import java.util.HashMap;

/**
 * Native pages by name. A name may also be given as a scheme (e.g. "valdeviafreight://page/
 * WebViewPage"): the last path segment is the name.
 */
public class PageRegistry {

    private static final HashMap<String, Class<?>> sPages = new HashMap<>();

    static {
        register(Ajx3Page.class);
        register(Ajx3DialogPage.class);
        register(NativeDownLoadPage.class);
        register(WebViewPage.class);
        register(LaunchCameraAndGalleryPage.class);
        register(LaunchOnlyCameraPage.class);
        register(NaviDeclarePage.class);
    }

    private static void register(Class<?> pageClass) {
        // Keyed by simple name, so a later class with the same simple name replaces the earlier
        // entry.
        sPages.put(pageClass.getSimpleName(), pageClass);
    }

    public static Class getPageClass(String name) {
        if (name == null) {
            return null;
        }
        if (name.contains("://")) {
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        return sPages.get(name);
    }
}
