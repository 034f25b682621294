package unnamed;

import androidx.fragment.app.Fragment;

/**
 * One entry of the page stack: the page (a fragment in fragment_container), the params it was
 * started with and its lifecycle state as the page manager last dispatched it.
 */
public class PageRecord implements PageProvider {

    public static final String STATE_CREATED = "created";
    public static final String STATE_STARTED = "started";
    public static final String STATE_RESUMED = "resumed";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_STOPPED = "stopped";
    public static final String STATE_DESTROYED = "destroyed";

    public final Fragment fragment;
    public final PageParams params;
    /**
     * Written only by PageManager; it tracks what was dispatched, not the fragment's own
     * lifecycle.
     */
    public String state = STATE_CREATED;
    private final PageManager pageManager;

    PageRecord(PageManager pageManager, Fragment fragment, PageParams params) {
        this.pageManager = pageManager;
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public PermissionHost getPage() {
        // null for pages that are not a PermissionHost; such pages are never passed to the page
        // observer.
        return fragment instanceof PermissionHost ? (PermissionHost) fragment : null;
    }

    public void onBackPressed() {
        // On the first page over the root this sends the app to the background instead of closing
        // the page.
        pageManager.onBackPressed(this);
    }
}
