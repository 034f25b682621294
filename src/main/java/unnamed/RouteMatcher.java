/*
 * Matches when the part of the scheme before the first "?" maps, through PageRegistry, to exactly
 * the page's runtime class, so subclasses do not match.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Matches a scheme against the class of a page.
 */
public class RouteMatcher implements PageMatcher {
    @Override
    public boolean matches(String scheme, PermissionHost page) {
        if (page == null) {
            return false;
        }
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // For example, "a/b?x=1" gives splits[0] = "a/b".
        String[] splits = scheme.split("\\?");
        if (splits == null || splits.length <= 0) {
            return false;
        }
        Class pageClass = PageRegistry.getPageClass(splits[0]);
        if (pageClass == null) {
            return false;
        }
        return pageClass.equals(page.getClass());
    }
}
