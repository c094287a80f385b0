/*
 * Static entry point that forwards load calls to the engine of a single manager instance. The
 * holder class delays creating that instance until load is first called, and the JVM initializes
 * it once.
 */
package com.baidu.resource.cloud;

import androidx.annotation.NonNull;

/**
 * 云资源加载管理
 */
public final class CloudResourceManager {
    //-------------------------------------
    // 云资源加载管理类
    //-------------------------------------

    private static class InstanceHolder {
        private static CloudResourceManager INSTANCE = new CloudResourceManager();
    }

    public static void load(@NonNull final String file, @NonNull final ResourceCallback callback) {
        InstanceHolder.INSTANCE.engine.load(file, callback);
    }

    private CloudResourceEngine engine;

    private CloudResourceManager() {

    }
}
