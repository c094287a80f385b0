/*
 * Applied by the engine when a resource is neither flagged 2 nor flagged 1.
 */
package com.baidu.resource.cloud;

import android.content.Context;

/**
 * <p/>
 * 云资源加载器
 */
public interface ResourceLoader {

    void apply(Context context, CloudResource resource);

}
