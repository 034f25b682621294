package unnamed;

/**
 * Set while a page change is awaited; cleared by NewMapActivity.onPageChanged.
 */
public class PageFlags {
    /**
     * Shared by the whole process; false until something sets it.
     */
    public static boolean pending = false;
}
