/*
 * Turns text entries into share-channel numbers, keeping their order and dropping entries that do
 * not parse.
 */
package com.baidu.duer.superapp.utils;

public final class ShareTypeUtils {
    private ShareTypeUtils() {
    }

    /** Parses share-channel numbers ("1", " 3"); entries that are not numbers are skipped. */
    public static int[] toIntArray(String[] values) {
        if (values == null) {
            return new int[0];
        }
        int[] result = new int[values.length];
        int n = 0;
        for (String value : values) {
            try {
                result[n] = Integer.parseInt(value.trim());
                n++;
            } catch (NumberFormatException ignored) {
            }
        }
        // Trims the array to the number of entries parsed. For example, {"1", "x", " 3"} gives {1,
        // 3}.
        return java.util.Arrays.copyOf(result, n);
    }
}
