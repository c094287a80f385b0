/*
 * Resolves a file name to a resource through the locator and may pass it to the filter. A resource
 * with flag 2 is reported ready at once. Otherwise the engine announces the start, attaches the
 * callback and may ask the loader to apply it. The locator, filter and loader fields must be set
 * before load is called.
 */
package com.baidu.resource.cloud;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * <p/>
 * 云资源加载引擎
 */
public final class CloudResourceEngine {

    private Context context;
    private CloudResourceLocator resourceLocator;
    private ResourceFilter resourceFilter;
    private ResourceLoader resourceLoader;

    //---------------------
    // 构造函数和加载控制
    //---------------------

    public CloudResourceEngine(Context context) {
        // Keeping only the application context means no Activity is held, and it serves as the
        // fallback when the callback supplies none.
        this.context = context.getApplicationContext();
    }

    public void load(@NonNull String file, @NonNull ResourceCallback callback) {
        // A blank name, a null callback or a resource the locator cannot find all return without
        // invoking any callback.
        if (TextUtils.isEmpty(file) || callback == null) {
            return;
        }

        CloudResource res = resourceLocator.find(file);
        if (res == null) {
            return;
        }

        // 按状态对资源进行过滤
        if (res.hasFlag(0)) {
            // The filter's boolean result is ignored, so it cannot stop the load.
            resourceFilter.accept(res);
        }

        // 检查资源状态，并应用加载策略
        if (res.hasFlag(2)) {
            callback.onReady(res);
        } else {
            callback.onStart(res);
            res.addCallback(callback);
            // The loader runs only when flag 1 is absent; otherwise the callback is only attached
            // to the resource.
            if (!res.hasFlag(1)) {
                Context ctx = callback.getContext();
                if (ctx == null) {
                    ctx = this.context;
                }
                resourceLoader.apply(ctx, res);
            }
        }
    }
}
