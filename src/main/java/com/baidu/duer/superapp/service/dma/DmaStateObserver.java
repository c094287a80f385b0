package com.baidu.duer.superapp.service.dma;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * 提供对当前播报状态的数据监听
 */
public interface DmaStateObserver {

    /**
     * 判断当前是否处于可唤醒状态
     *
     * @return 是否处于可唤醒状态
     */
    boolean isActive();

    /**
     * 用来监听TTS播报状态
     *
     * @param lifecycleOwner 监听所绑定的LifecycleOwner
     * @param observer       监听TTS播报状态的观察者
     */
    void observeState(@NotNull LifecycleOwner lifecycleOwner, @NotNull Observer<Boolean> observer);

    /**
     * 保存当前的state
     *
     * @param key   存储的键值
     * @param value 需要存储的数值
     */
    void saveState(@NotNull String key, @NotNull String value);
}
