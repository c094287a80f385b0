package com.baidu.sharememory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Skips loading libsharememory; its switches do nothing and recycle empties the store. */
@Implements(ShareMemory.class)
public class ShadowShareMemory {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeSetDebug(boolean isDebug) {
    }

    @Implementation
    protected static void nativeSetLog(boolean enable, int marker) {
    }

    @Implementation
    protected static void nativeRecycle() {
        ShareStore.clear();
    }
}
