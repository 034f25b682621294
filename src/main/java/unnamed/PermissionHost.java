package unnamed;

import android.app.Activity;

/**
 * A page of the page stack (what PageUtils returns): it has the activity that hosts its permission
 * requests and can start further pages, which go on the same stack.
 */
public interface PermissionHost {

    Activity getActivity();

    default void startPage(Class<?> pageClass, PageParams params) {
        PageManager pageManager = PageEnvironment.getPageManager();
        if (pageManager != null) {
            pageManager.startPage(pageClass, params);
        }
    }

    /** The params the page was started with, null when none. */
    default PageParams getPageParams() {
        PageManager pageManager = PageEnvironment.getPageManager();
        return pageManager == null ? null : pageManager.getPageParams(this);
    }

    default void finish() {
        PageManager pageManager = PageEnvironment.getPageManager();
        if (pageManager != null) {
            pageManager.finishPage(this);
        }
    }
}
