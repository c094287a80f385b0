/*
 * Keeps maps and FIFO queues in static memory, each keyed by a "map:" or "queue:" prefix plus root
 * and tag, and hands out handles from one shared counter. The shadows open a store once and then
 * reach it by its handle. For example, openMap("r","t") gives 1, and openQueue("r","t") then gives
 * 2 because the prefix differs. All methods lock on the class. clear() drops every store and
 * handle but keeps the counter, so handles are not reused after it.
 */
package com.baidu.sharememory;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory stand-in for the native shared-memory store (libsharememory cannot load on the JVM):
 * one map or queue per root path and tag, addressed by a handle.
 */
final class ShareStore {
    private static final Map<String, Long> handles = new HashMap<>();
    private static final Map<Long, Map<String, Object>> maps = new HashMap<>();
    private static final Map<Long, Deque<String>> queues = new HashMap<>();
    private static long next = 1;

    private ShareStore() {
    }

    static synchronized long openMap(String root, String tag) {
        Long h = handles.get("map:" + root + "/" + tag);
        if (h == null) {
            h = next++;
            handles.put("map:" + root + "/" + tag, h);
            maps.put(h, new LinkedHashMap<>());
        }
        return h;
    }

    static synchronized long openQueue(String root, String tag) {
        Long h = handles.get("queue:" + root + "/" + tag);
        if (h == null) {
            h = next++;
            handles.put("queue:" + root + "/" + tag, h);
            queues.put(h, new ArrayDeque<>());
        }
        return h;
    }

    static synchronized Map<String, Object> map(long handle) {
        Map<String, Object> m = maps.get(handle);
        // An unknown or cleared handle gets a new empty map that is never stored, so writes
        // through it are lost; queue() below does the same.
        return m == null ? new LinkedHashMap<>() : m;
    }

    static synchronized Deque<String> queue(long handle) {
        Deque<String> q = queues.get(handle);
        return q == null ? new ArrayDeque<>() : q;
    }

    static synchronized void clear() {
        handles.clear();
        maps.clear();
        queues.clear();
    }
}
