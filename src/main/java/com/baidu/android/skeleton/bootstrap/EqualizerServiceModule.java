/*
 * Registers the class named by a string as the DmaStateObserver implementation with the Skeleton
 * singleton whenever reload is called.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.duer.superapp.service.dma.DmaStateObserver;

public final class EqualizerServiceModule implements Reloadable {

    @Override
    public void reload() {
        Skeleton.getInstance().registerService(DmaStateObserver.class, "com.baidu.duer.oversea.equalizer.provider.EqualizerProviderImpl");
    }
}
