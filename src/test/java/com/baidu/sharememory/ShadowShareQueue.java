/*
 * Replaces ShareQueue's native calls with a first-in, first-out deque kept in ShareStore.
 * nativeCreate opens the deque for a root path and tag, or reuses it, and returns its handle.
 * Push, pop, top, size and clear then act on that deque by handle, while trim factor, recycle and
 * sync do nothing.
 */
package com.baidu.sharememory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ShareQueue's native queue kept in ShareStore (first in, first out). */
@Implements(ShareQueue.class)
public class ShadowShareQueue {
    @Implementation
    protected long nativeCreate(String rootpath, String tag, boolean global) {
        // The global flag is ignored, so a global and a local queue with the same root and tag
        // share one deque.
        return ShareStore.openQueue(rootpath, tag);
    }

    @Implementation
    protected void nativeSetMemoryTrimFactor(long handler, float factor, int minReserveNum) {
    }

    @Implementation
    protected void nativeRecycle(long handler) {
    }

    @Implementation
    protected void nativeClear(long handler) {
        ShareStore.queue(handler).clear();
    }

    @Implementation
    protected boolean nativePush(long handler, String value) {
        return ShareStore.queue(handler).offer(value);
    }

    @Implementation
    protected String nativePop(long handler) {
        // poll and peek give null when the deque is empty, and an unknown handle acts on a fresh
        // empty deque.
        return ShareStore.queue(handler).poll();
    }

    @Implementation
    protected String nativeTop(long handler) {
        return ShareStore.queue(handler).peek();
    }

    @Implementation
    protected int nativeSize(long handler) {
        return ShareStore.queue(handler).size();
    }

    @Implementation
    protected void nativeSync(long handler, boolean sync) {
    }
}
