/*
 * Stores page arguments in a HashMap keyed by string. Every put method stores the value unchanged,
 * and the typed getters convert on read. A missing key reads as null, false or the given default.
 */
package unnamed;

import java.util.HashMap;

/**
 * Arguments handed to a started page. Values keep their type; getString / getBoolean / getInt
 * also read values that came in as strings (from JS or a deep link).
 */
public class PageParams {

    private final HashMap<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    /**
     * Any value is turned into text with String.valueOf; for example, Integer 5 gives "5".
     */
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Non-Boolean values count as true only when their text is "true" in any case or exactly
        // "1"; for example, "yes" and "0" give false.
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public int getInt(String key, int defValue) {
        Object value = values.get(key);
        // Numbers are truncated by intValue, so 2.9 gives 2; other values are trimmed before
        // parsing, so " 42 " gives 42, while "4.5" or an out-of-range number falls back to
        // defValue.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
