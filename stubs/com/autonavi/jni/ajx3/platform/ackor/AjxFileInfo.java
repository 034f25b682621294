// Stand-in for the AJX engine's bundle-file lookup: bundle name and base-file version, read from page urls.
package com.autonavi.jni.ajx3.platform.ackor;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AjxFileInfo {

    // bundle name -> version carried by a page url of that bundle
    private static final Map<String, String> VERSIONS = new ConcurrentHashMap<>();

    /**
     * "path://amap_bundle_x/src/pages/HomePage.page.js" -> "amap_bundle_x". A url that carries its page in a
     * "path" query parameter is read through it. A "version" query parameter is remembered for the bundle.
     */
    public static String getBundleName(String pageUrl) {
        if (pageUrl == null) {
            return "";
        }
        String url = pageUrl;
        String version = queryParameter(url, "version");
        if (!url.startsWith("path://")) {
            String path = queryParameter(url, "path");
            if (path != null && path.length() > 0) {
                url = path;
                if (version == null) {
                    version = queryParameter(url, "version");
                }
            }
        }
        int scheme = url.indexOf("://");
        String rest = scheme >= 0 ? url.substring(scheme + 3) : url;
        int end = indexOfAny(rest, "?#");
        if (end >= 0) {
            rest = rest.substring(0, end);
        }
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        int slash = rest.indexOf('/');
        String bundle = slash >= 0 ? rest.substring(0, slash) : "";
        if (bundle.length() > 0 && version != null && version.length() > 0) {
            VERSIONS.put(bundle, version);
        }
        return bundle;
    }

    /** The version a page url of this bundle carried, "" when none did. */
    public static String getBaseAjxFileVersion(String bundleName) {
        if (bundleName == null) {
            return "";
        }
        String version = VERSIONS.get(bundleName);
        return version == null ? "" : version;
    }

    private static String queryParameter(String url, String name) {
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        int hash = url.indexOf('#', q);
        String query = hash >= 0 ? url.substring(q + 1, hash) : url.substring(q + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(name)) {
                try {
                    return URLDecoder.decode(eq >= 0 ? pair.substring(eq + 1) : "", "UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static int indexOfAny(String s, String chars) {
        for (int i = 0; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
