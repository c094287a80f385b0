/*
 * Keeps one process-wide map from a Class to a name string, reached through a lazily created
 * single instance; callers store a name with putName and read it back with getName.
 */
package com.baidu.android.skeleton.registry;

import java.util.HashMap;

/**
 * 用于存储class以及它对应的名字.
 */
public class ClassNameRegistry {

    /**
     * 类与名字的缓存
     */
    private HashMap<Class, String> mNames = new HashMap<>();

    /**
     * 缓存类的单例
     */
    private static volatile ClassNameRegistry sInstance;

    /**
     * 私有化构造方法
     */
    private ClassNameRegistry() {
    }

    /**
     * 单例模式获取
     *
     * @return 缓存类的单例
     */
    public static ClassNameRegistry getInstance() {
        // The outer null check skips locking once the instance exists, and the inner check stops
        // two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (ClassNameRegistry.class) {
                if (sInstance == null) {
                    sInstance = new ClassNameRegistry();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据类获取缓存的名字
     *
     * @param clazz 类
     * @return 缓存的名字
     */
    public String getName(Class clazz) {
        // Returns null for a class that was never stored.
        return mNames.get(clazz);
    }

    /**
     * 添加类和其对应的名字到缓存
     *
     * @param clazz 类
     * @param name  类对应的名字
     */
    public void putName(Class clazz, String name) {
        // Storing a second name for the same class replaces the first.
        mNames.put(clazz, name);
    }
}
