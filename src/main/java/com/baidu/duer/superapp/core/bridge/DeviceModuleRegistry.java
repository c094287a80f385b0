/*
 * Holds one SDK device module per concrete class in a concurrent map, for lookup by type inside
 * the package.
 */
package com.baidu.duer.superapp.core.bridge;

import com.baidu.duer.dcs.api.BaseDeviceModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceModuleRegistry {
    private Map<Class<? extends BaseDeviceModule>, BaseDeviceModule> modules =
            new ConcurrentHashMap<Class<? extends BaseDeviceModule>, BaseDeviceModule>();

    DeviceModuleRegistry() {
    }

    @SuppressWarnings("unchecked")
    <T extends BaseDeviceModule> T getModule(Class<T> type) {
        return (T) modules.get(type);
    }

    void registerModule(BaseDeviceModule module) {
        // Keyed by the module's own class, so registering another instance of that class replaces
        // the first.
        modules.put(module.getClass(), module);
    }
}
