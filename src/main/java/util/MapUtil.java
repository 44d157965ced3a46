/*
 * Reads string values from a map and converts them, falling back to a default given by the caller
 * instead of throwing.
 */
package util;

import java.util.Map;

/**
 * Typed reads from a map of text values.
 */
public final class MapUtil {
    private MapUtil() {
    }

    /**
     * The value as an int; the default when the key is missing or its value is not a whole number.
     */
    public static int getInt(Map<String, String> map, String key, int defaultValue) {
        String value = map.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42. A value out of int
            // range such as "3000000000" also throws NumberFormatException and gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The value; the default when the key is missing.
     */
    public static String getString(Map<String, String> map, String key, String defaultValue) {
        String value = map.get(key);
        // An empty string is returned as it is, not replaced by the default.
        return value == null ? defaultValue : value;
    }
}
