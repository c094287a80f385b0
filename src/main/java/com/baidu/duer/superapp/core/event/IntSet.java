/*
 * Checks membership in an int array by linear scan, returning false when the array is null or
 * lacks the value.
 */
package com.baidu.duer.superapp.core.event;

public class IntSet {
    private int[] values;

    public boolean contains(int value) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
