package com.baidu.duer.dma;

import android.content.Context;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.channel.OnChannelScanListener;
import com.baidu.duer.dma.data.IAudioDataListener;

/**
 * Entry point for finding, verifying and connecting DMA devices. init must be called first. Only
 * one device is held at a time: connect replaces it unless that MAC is already the current one.
 * Command and audio listeners attach to the current device, so set them after connect; set the
 * connection listener before it.
 */
public interface IDmaModule {

    /**
     * 初始化 Dma 设备
     *
     * @param context
     */
    void init(Context context);

    /**
     * 设置 dma 命令监听器
     *
     * @param listener
     */
    void setOnDmaCommandListener(IDmaCmdListener listener);

    /**
     * 设置 dma 链接监听器
     *
     * @param connectionListener
     */
    void setOnDmaConnectionListener(OnDmaConnectionListener connectionListener);

    /**
     * onAudioDataListener
     *
     * @param listener
     */
    void setAudioDataListener(IAudioDataListener listener);

    /**
     * ota mode
     *
     * @param sign
     */
    void setOTAMode(boolean sign);

    /**
     * 连接dma
     *
     * @param connectMacAddress
     * @param deviceName
     */
    void connect(String connectMacAddress, String deviceName);

    /**
     * 连接dma
     *
     * @param connectMacAddress
     * @param connectivity
     * @param deviceName
     */
    void connect(String connectMacAddress, Channel connectivity, String deviceName);

    /**
     * try connect a dma device
     *
     * @param mac
     * @param callback
     */
    void verifyDmaDevice(String mac, IDmaDeviceFilterCallback callback);

    /**
     * 连接 a2dp
     */
    void connectA2dpProfile();

    /**
     * 断开 a2dp
     */
    void disconnectA2dpProfile();

    /**
     * 连接 hfp
     */
    void connectHfpProfile();

    /**
     * 断开 hfp
     */
    void disconnectHfpProfile();

    /**
     * 销毁当前的 DmaDevice
     */
    void destroyCurrentDmaDevice();

    /**
     * 销毁当前的 DmaDevice 并且移除配对信息
     */
    void destroyCurrentDmaDeviceAndUnPair();

    /**
     * 保存 dma 设备缓存
     *
     * @param context
     * @param deviceName
     * @param mac
     */
    void saveDmaDeviceCache(Context context, String deviceName, String mac);


    /**
     * 开始指定通道的设备扫描
     *
     * @param channel
     * @param onChannelScanListener
     */
    void startScan(Channel channel, OnChannelScanListener onChannelScanListener);

    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 获取当前的 DmaDevice
     *
     * @return
     */
    DmaDevice getDmaDevice();

    /**
     * 设置当前的登陆用户 Bduss
     *
     * @param bduss
     */
    void setBduss(String bduss);


    /**
     * 设置连接通道
     *
     * @param channel
     */
    void setConnectChannel(Channel channel);

    /**
     * 开启 ota 传输模式
     *
     * @param callback
     */
    void startOTAMode(IOtaCmdCallback callback);

    /**
     * 直接进行 Dma 设备的扫描并连接
     */
    @Deprecated
    void tryConnectDmaDevice();

    /**
     * get a2dp profile state
     *
     * @param callback
     */
    void getA2dpConnectState(final IProfileStateCallback callback);

    /**
     * get hfp profile state
     *
     * @param callback
     */
    void getHfpConnectState(IProfileStateCallback callback);

    /**
     * @param timeout      超时任务
     * @param deviceMacs   需要验证的 dma 标准设备的 mac 地址
     * @param dmaCallback 验证结果回调
     */
    void filterDmaDeviceByScan(long timeout, IDmaDeviceFilterCallback dmaCallback, String... deviceMacs);
}
