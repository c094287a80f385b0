/*
 * A Robolectric shadow that replaces `Editor`'s native calls with edits to the in-memory map
 * `ShareStore` returns for a handle. `ShadowShareMap` reads the same maps, so a value stored here
 * is visible to its getters at once. Each typed put stores the boxed value under the key, so the
 * stored type decides which getter will later return it.
 */
package com.baidu.sharememory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Editor's native writes go to ShareStore; writes apply at once, so sync does nothing. */
@Implements(Editor.class)
public class ShadowEditor {
    /**
     * Every put reports success. A later put under the same key replaces the value even if its
     * type differs, and a getter for the old type then returns its default.
     */
    private static boolean put(long h, String key, Object value) {
        ShareStore.map(h).put(key, value);
        return true;
    }

    @Implementation
    protected boolean nativePutBoolean(long handler, String key, boolean value) {
        return put(handler, key, value);
    }

    @Implementation
    protected boolean nativePutBytes(long handler, String key, byte[] value) {
        return put(handler, key, value);
    }

    @Implementation
    protected boolean nativePutDouble(long handler, String key, double value) {
        return put(handler, key, value);
    }

    @Implementation
    protected boolean nativePutFloat(long handler, String key, float value) {
        return put(handler, key, value);
    }

    @Implementation
    protected boolean nativePutInt(long handler, String key, int value) {
        return put(handler, key, value);
    }

    @Implementation
    protected boolean nativePutLong(long handler, String key, long value) {
        return put(handler, key, value);
    }

    @Implementation
    protected boolean nativePutString(long handler, String key, String value) {
        return put(handler, key, value);
    }

    @Implementation
    protected boolean nativePutStringSet(long handler, String key, String[] values) {
        // String sets are stored as a `String[]`, the type `nativeGetStringSet` checks for.
        return put(handler, key, values);
    }

    @Implementation
    protected void nativeClear(long handler) {
        // Clearing empties only this handle's map; other handles keep their entries.
        ShareStore.map(handler).clear();
    }

    @Implementation
    protected void nativeRemove(long handler, String key) {
        ShareStore.map(handler).remove(key);
    }

    @Implementation
    protected void nativeSync(long handler, boolean notify) {
    }
}
