/*
 * A Robolectric shadow that keeps `ShareMap`'s native store in `ShareStore`: `nativeCreate`
 * obtains a handle from the root path and tag, and every other method works on the map for that
 * handle. Getters check the exact boxed type of the stored object. When the key is missing or
 * holds another type they return the caller's default, or null for bytes and string sets. For
 * example, a value stored by `nativePutInt` and read with `nativeGetLong` returns the default,
 * because an `Integer` is not a `Long`. The memory-trim and recycle calls do nothing.
 */
package com.baidu.sharememory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collection;

/** ShareMap's native store kept in ShareStore. */
@Implements(ShareMap.class)
public class ShadowShareMap {
    @Implementation
    protected long nativeCreate(String rootPath, String tag, boolean global) {
        // The `global` flag is not passed on; only the root path and tag reach `ShareStore`.
        return ShareStore.openMap(rootPath, tag);
    }

    private static Object get(long h, String key) {
        // A missing key gives null, and since `instanceof` is false for null, each typed getter
        // falls back to its default.
        return ShareStore.map(h).get(key);
    }

    @Implementation
    protected boolean nativeContains(long handler, String key) {
        return ShareStore.map(handler).containsKey(key);
    }

    @Implementation
    protected boolean nativeGetBoolean(long handler, String key, boolean defValue) {
        Object v = get(handler, key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Implementation
    protected byte[] nativeGetBytes(long handler, String key) {
        Object v = get(handler, key);
        // There is no default parameter here, so a missing or mistyped value returns null.
        return v instanceof byte[] ? (byte[]) v : null;
    }

    @Implementation
    protected double nativeGetDouble(long handler, String key, double defValue) {
        Object v = get(handler, key);
        return v instanceof Double ? (Double) v : defValue;
    }

    @Implementation
    protected float nativeGetFloat(long handler, String key, float defValue) {
        Object v = get(handler, key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Implementation
    protected int nativeGetInt(long handler, String key, int defValue) {
        Object v = get(handler, key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Implementation
    protected long nativeGetLong(long handler, String key, long defValue) {
        Object v = get(handler, key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Implementation
    protected String nativeGetString(long handler, String key, String defValue) {
        Object v = get(handler, key);
        return v instanceof String ? (String) v : defValue;
    }

    @Implementation
    protected String[] nativeGetStringSet(long handler, String key) {
        Object v = get(handler, key);
        // Matches the `String[]` that `ShadowEditor` stores; any other type, or a missing key,
        // gives null.
        return v instanceof String[] ? (String[]) v : null;
    }

    @Implementation
    protected void nativeSetMemoryTrimFactor(long handler, float factor, int minReserveNum) {
    }

    @Implementation
    protected void nativeRecycle(long handler) {
    }

    @Implementation
    protected String[] nativeGetKeys(long handler) {
        Collection<String> keys = ShareStore.map(handler).keySet();
        // The key order follows the map's own iteration order.
        return keys.toArray(new String[0]);
    }

    @Implementation
    protected int nativeSize(long handler) {
        return ShareStore.map(handler).size();
    }
}
