/*
 * Process-wide two-level cache that stores objects under a group name and then under a key within
 * that group. putValue creates a group's map on first use. removeValue deletes the group once its
 * last key is gone, and clearGroup drops a whole group at once.
 */
package com.baidu.android.skeleton.container.base;

import java.util.HashMap;

/**
 * 模块级别的对象缓存类，提供按分组缓存对象的方法。
 */
public class ContainerObjectStore {
    /**
     * Groups are never left empty, because putValue always adds an entry and removeValue deletes a
     * group whose map becomes empty.
     */
    private HashMap<String, HashMap<String, Object>> cache = new HashMap<String, HashMap<String, Object>>();
    private static volatile ContainerObjectStore instance;

    private ContainerObjectStore() {
    }

    public static ContainerObjectStore getInstance() {
        if (instance == null) {
            synchronized (ContainerObjectStore.class) {
                if (instance == null) {
                    instance = new ContainerObjectStore();
                }
            }
        }
        return instance;
    }

    /**
     * clear all objects in a type
     *
     * @param instanceMangerGroup
     */
    public void clearGroup(String instanceMangerGroup) {
        cache.remove(instanceMangerGroup);
    }

    /**
     * remove a value in a type
     *
     * @param instanceMangerGroup
     * @param key
     */
    public Object removeValue(String instanceMangerGroup, String key) {
        // Returns null when the group is absent, when the key is absent and when null was stored,
        // so the caller cannot tell these cases apart.
        Object value = null;
        if (cache.containsKey(instanceMangerGroup)) {
            value = cache.get(instanceMangerGroup).remove(key);
            if (cache.get(instanceMangerGroup).isEmpty()) {
                cache.remove(instanceMangerGroup);
            }
        }
        return value;
    }

    /**
     * put a value to a type
     *
     * @param instanceMangerGroup
     * @param key
     * @param value
     */
    public void putValue(String instanceMangerGroup, String key, Object value) {
        if (cache.containsKey(instanceMangerGroup) == false) {
            cache.put(instanceMangerGroup, new HashMap<String, Object>());
        }
        cache.get(instanceMangerGroup).put(key, value);
    }
}
