package unnamed;

/**
 * Tells whether a page is the one a scheme names.
 */
public interface PageMatcher {
    /**
     * page may be null when the record's fragment is not a PermissionHost.
     */
    boolean matches(String scheme, PermissionHost page);
}
