/*
 * Supplies an optional context for loading and receives start and ready notices; a null context
 * falls back to the engine's application context.
 */
package com.baidu.resource.cloud;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p/>
 * 资源加载回调接口
 */
public interface ResourceCallback {

    @Nullable
    Context getContext();

    void onStart(@NonNull CloudResource resource);

    void onReady(@NonNull CloudResource resource);

}
