package com.baidu.android.skeleton.registry;

/**
 * 重新加载.
 */
public interface Reloadable {
    /**
     * 重新加载.
     */
    void reload();
}
