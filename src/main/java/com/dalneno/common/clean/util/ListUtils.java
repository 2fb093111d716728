/*
 * Static helpers that hold no state. The isEmpty overloads treat null like an empty value, and the
 * parsers swallow every exception, including the NullPointerException from a null argument.
 */
package com.dalneno.common.clean.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe checks on lists and text, and lenient number parsing that gives 0 on bad input.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        // Unlike isEmpty, this counts whitespace-only text such as "  " as blank.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isOutOfBounds(List<?> list, int index) {
        return list == null || index < 0 || index >= list.size();
    }

    /** True when the list cannot give count items. */
    public static boolean isTooSmall(List<?> list, int count) {
        return list == null || list.size() < count;
    }

    public static String format(String format, Object... args) {
        // ENGLISH fixes the decimal point, so "%.1f" of 1.5 gives "1.5" whatever the device
        // locale.
        return String.format(Locale.ENGLISH, format, args);
    }

    public static double parseValue(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            // The fallback accepts decimal text: "3.7" fails parseInt, parses as 3.7 and truncates
            // to 3. "3000000000" overflows int, and the cast clamps it to 2147483647.
            return (int) parseValue(text);
        }
    }

    public static float toFloat(String text) {
        return (float) parseValue(text);
    }
}
