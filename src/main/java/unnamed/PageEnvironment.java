package unnamed;

/**
 * The page manager of the running main activity, set by WingActivity.setPageManager.
 */
public class PageEnvironment {

    private static PageManager sPageManager;

    public static void setPageManager(PageManager pageManager) {
        sPageManager = pageManager;
    }

    /**
     * null until setPageManager has been called.
     */
    public static PageManager getPageManager() {
        return sPageManager;
    }
}
