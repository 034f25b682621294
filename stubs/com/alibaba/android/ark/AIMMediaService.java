// Stand-in for the IM SDK's media service (present only while an IM session is logged in).
package com.alibaba.android.ark;

public class AIMMediaService {

    /**
     * The part of a media url that stays the same between downloads: the url without its query
     * (signature, expiry) and fragment.
     */
    public String GetUrlConstantPart(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
