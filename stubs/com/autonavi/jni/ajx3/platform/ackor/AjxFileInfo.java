// Stand-in for the AJX engine's bundle-file lookup: bundle name and base-file version, read from page urls.
package com.autonavi.jni.ajx3.platform.ackor;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AjxFileInfo {

    // bundle name -> version carried by a page url of that bundle
    private static final Map<String, String> VERSIONS = new ConcurrentHashMap<>();

    /**
     * "path://bundle_x/src/pages/HomePage.page.js" -> "bundle_x" ("" when the url names none); a "version"
     * query parameter of the url is remembered for the bundle.
     */
    public static String getBundleName(String pageUrl) {
        if (pageUrl == null) {
            return "";
        }
        Uri uri = Uri.parse(pageUrl);
        String bundle = uri.getAuthority() == null ? "" : uri.getAuthority();
        String version = uri.isHierarchical() ? uri.getQueryParameter("version") : null;
        if (bundle.length() > 0 && version != null) {
            VERSIONS.put(bundle, version);
        }
        return bundle;
    }

    /** The version a page url of this bundle carried, "" when none did. */
    public static String getBaseAjxFileVersion(String bundleName) {
        String version = VERSIONS.get(bundleName);
        return version == null ? "" : version;
    }
}
