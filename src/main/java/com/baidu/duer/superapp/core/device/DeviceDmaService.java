/*
 * Service contract for a DMA device. It covers connecting and disconnecting, TWS left, right and
 * case battery and connection state, firmware versions, product info, and per-device HTTP headers.
 * The speaker controller obtains it through Skeleton.generateServiceInstance.
 */
package com.baidu.duer.superapp.core.device;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;

import java.util.Map;

public interface DeviceDmaService {


    void checkAndConnect();

    void disconnectDma();

    int getTwsLeftBatteryPercent();

    int getTwsRightBatteryPercent();

    int getTwsBoxBatteryPercent();

    boolean getTwsLeftConnect();

    boolean getTwsRightConnect();

    boolean isTwsSelected();

    IDmaModule getDmaModule();

    void connect(String deviceId, Channel channel, String account);

    String getSelectTwsType();

    String getTwsLeftFirmwareVersion();

    String getTwsRightFirmwareVersion();

    /**
     * A true result makes the speaker controller's connection listener leave that device's volume
     * alone.
     */
    boolean isTwsDevice(BaseDevice device);

    String getFirmwareVersion(BaseDevice device);

    String getTriadId(BaseDevice device);

    String getFirmwareAuthToken(BaseDevice device);

    ProductResult.ProductInfo getDmaProductInfo();

    boolean isBracketDeviceSelected();

    Map<String, String> getDmaDeviceHttpHeader(BaseDevice device);

    Map<String, String> getDmaDeviceHttpHeaderForH5(BaseDevice device);

    void checkLocalBar();
}
