package com.baidu.duer.superapp.service.dma;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * 包装了TWS设备相关内容的接口
 */
public interface TwsConnector {

    /**
     * 判断是否是TWS设备
     */
    boolean isReady();

    /**
     * 判断TWS设备是否已经连接上
     */
    boolean isConnected();

    /**
     * @param isLeftSide 是否是左耳
     * @param deviceName 当前设备名称
     */
    void startService(@NotNull Context context, boolean isLeftSide, @NotNull String deviceName);
}
