// Stand-in for the AJX JS engine host's string helpers.
package com.autonavi.minimap.ajx3.util;

public class StringUtils {

    /** "true" (any case) or "1" -> true. */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        value = value.trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
