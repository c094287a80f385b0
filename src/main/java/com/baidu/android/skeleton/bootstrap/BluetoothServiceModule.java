/*
 * Registers the class named by a string as the Tag implementation with the Skeleton singleton
 * whenever reload is called.
 */
package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.duer.superapp.flag.Tag;

public final class BluetoothServiceModule implements Reloadable {

    @Override
    public void reload() {
        Skeleton.getInstance().registerService(Tag.class, "com.baidu.duer.superapp.bt.BluetoothProviderImpl");
    }
}
