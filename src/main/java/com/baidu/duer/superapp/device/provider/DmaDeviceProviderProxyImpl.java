/*
 * Implements the app's DMA device service by forwarding connection calls to the DeviceManager
 * singleton and by reading fields of DmaDevice instances for callers that hold only a BaseDevice.
 * The header builders copy non-empty device fields into insertion-ordered maps for HTTP requests
 * and H5 pages, and any input that is not a DmaDevice yields an empty map plus an error log. The
 * TWS status getters re-read the DeviceManager runtime device's provider on each call and return
 * defaults when there is none. The class keeps no state of its own, so every answer reflects the
 * singletons at the moment of the call.
 */
package com.baidu.duer.superapp.device.provider;

import android.text.TextUtils;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.device.DeviceTypeMap;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.util.LocalBarUtil;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public class DmaDeviceProviderProxyImpl implements DeviceDmaService {
    private static final String TAG = "DmaDeviceProviderProxyImpl";

    @Override
    public IDmaModule getDmaModule() {
        return DeviceManager.getInstance().getDmaModule();
    }

    @Override
    public void connect(String mac, Channel channel, String productId) {
        // No argument is checked here; mac, channel and productId pass to DeviceManager unchanged.
        DeviceManager.getInstance().connect(mac, channel, productId);
    }

    @Override
    public void disconnectDma() {
        DeviceManager.getInstance().disconnectDma();
    }

    @Override
    public void checkAndConnect() {
        DeviceManager.getInstance().checkAndConnect();
    }

    @Override
    public Map<String, String> getDmaDeviceHttpHeader(BaseDevice device) {
        // A LinkedHashMap keeps the headers in insertion order: product id, serial, firmware
        // version, auth id, auth token. A null device also fails instanceof, so the caller gets an
        // empty map, never null.
        Map<String, String> headers = new LinkedHashMap<>();
        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;
            // TextUtils.isEmpty treats null and "" alike, so each field is added only when it has
            // content; for example, a device with a product id but a null serial yields a
            // single-entry map.
            if (!TextUtils.isEmpty(dmaDevice.getProductId())) {
                headers.put("dma-product-id", dmaDevice.getProductId());
            }
            if (!TextUtils.isEmpty(dmaDevice.getSn())) {
                headers.put("dma-serial-number", dmaDevice.getSn());
            }
            if (!TextUtils.isEmpty(dmaDevice.getDmaFirmwareVersion())) {
                headers.put("dma-firmware-version", dmaDevice.getDmaFirmwareVersion());
            }
            if (!TextUtils.isEmpty(dmaDevice.getTriadId())) {
                // The triad id is sent under the firmware-auth-id header name.
                headers.put("firmware-auth-id", dmaDevice.getTriadId());
            }
            if (!TextUtils.isEmpty(dmaDevice.getFirmwareAuthToken())) {
                headers.put("firmware-auth-token", dmaDevice.getFirmwareAuthToken());
            }

            Logger.d(TAG, "getDmaDeviceHttpHeader :: headers==" + headers);
        } else {
            Logger.e(TAG, "getDmaDeviceHttpHeader error:: the device is not DMADevice, device=" + device);
        }
        return headers;
    }

    @Override
    public Map<String, String> getDmaDeviceHttpHeaderForH5(BaseDevice device) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;
            // A fresh DeviceTypeMap is built on every call. client_type is skipped only when the
            // lookup returns null, so an empty string would still be added, unlike the fields
            // below.
            DeviceTypeMap deviceTypeMap = new DeviceTypeMap();
            String clientType = deviceTypeMap.getTypeValue(dmaDevice.getType());
            if (clientType != null){
                headers.put("client_type", clientType);
            }
            // The H5 variant uses underscore key names and leaves out the auth id and auth token
            // entries.
            if (!TextUtils.isEmpty(dmaDevice.getProductId())) {
                headers.put("dma_product_id", dmaDevice.getProductId());
            }
            if (!TextUtils.isEmpty(dmaDevice.getSn())) {
                headers.put("dma_serial_number", dmaDevice.getSn());
            }
            if (!TextUtils.isEmpty(dmaDevice.getDmaFirmwareVersion())) {
                headers.put("dma_firmware_version", dmaDevice.getDmaFirmwareVersion());
            }

            Logger.d(TAG, "getDmaDeviceHttpHeaderForH5 :: headers==" + headers);
        } else {
            Logger.e(TAG, "getDmaDeviceHttpHeaderForH5 error:: the device is not DMADevice, device=" + device);
        }
        return headers;
    }

    @Override
    public String getTriadId(BaseDevice device) {
        // A null or non-DMA device takes the else branch and yields null, and a DmaDevice whose
        // triad id is unset can also return null, so callers must handle null either way.
        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;
            return dmaDevice.getTriadId();
        } else {
            Logger.e(TAG, "getTriadId error:: the device is not DMADevice, device=" + device);
        }
        return null;
    }

    @Override
    public String getFirmwareVersion(BaseDevice device) {
        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;
            return dmaDevice.getDmaFirmwareVersion();
        } else {
            Logger.e(TAG, "getFirmwareVersion error:: the device is not DMADevice, device=" + device);
        }
        return null;
    }

    @Override
    public String getFirmwareAuthToken(BaseDevice device) {
        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;
            return dmaDevice.getFirmwareAuthToken();
        } else {
            Logger.e(TAG, "getTriadId error:: the device is not DMADevice, device=" + device);
        }

        return null;
    }

    @Override
    public boolean isTwsDevice(BaseDevice device) {
        // Null is rejected here before DeviceStateKt.isEarphoneDevice is consulted for non-null
        // devices.
        if (device == null) {
            Logger.w(TAG, "isTwsDevice :: the device is null");
            return false;
        }
        return DeviceStateKt.isEarphoneDevice(device);
    }

    @Override
    public String getSelectTwsType() {
        // This reads the current device state held by DeviceStateKt, not a device passed by the
        // caller.
        return DeviceStateKt.getCurrentProductName();
    }

    @Override
    public boolean isTwsSelected() {
        return DeviceStateKt.isCurrentDeviceEarphone();
    }

    /**
     * 能否调试AT命令
     */
    public boolean isSupportATCommand() {
        // Returns false when there is no DMA device or it has no information; otherwise it returns
        // true unless the information sets the no-AT-command flag.
        return DeviceManager.getInstance().getDmaDevice() != null
                && DeviceManager.getInstance().getDmaDevice().getInformation() != null
                && !DeviceManager.getInstance().getDmaDevice().getInformation().getNoAtCommand();
    }

    @Override
    public String getTwsLeftFirmwareVersion() {
        // With no runtime device, versions fall back to "" and battery percents to 0. When a
        // runtime device exists, getProvider() is assumed non-null.
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // The left firmware version is read from the provider's getToken().
            return DeviceManager.getInstance().getRuntimeDevice().getProvider().getToken();
        }
        return "";
    }

    @Override
    public int getTwsLeftBatteryPercent() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // The left battery percent is the provider's getState() value.
            return DeviceManager.getInstance().getRuntimeDevice().getProvider().getState();
        }
        return 0;
    }

    @Override
    public boolean getTwsLeftConnect() {
        // With no runtime device the left side reports not connected; otherwise it reports the
        // provider's isRecording() flag.
        if (DeviceManager.getInstance().getRuntimeDevice() == null) {
            return false;
        }

        return DeviceManager.getInstance().getRuntimeDevice().getProvider().isRecording();
    }

    @Override
    public int getTwsRightBatteryPercent() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // The right battery percent is the provider's getVolume() value.
            return DeviceManager.getInstance().getRuntimeDevice().getProvider().getVolume();
        }
        return 0;
    }

    @Override
    public String getTwsRightFirmwareVersion() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // The right firmware version is read from the provider's getSpeechId().
            return DeviceManager.getInstance().getRuntimeDevice().getProvider().getSpeechId();
        }
        return "";
    }

    @Override
    public int getTwsBoxBatteryPercent() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // The case battery percent is the provider's getProgress() value.
            return DeviceManager.getInstance().getRuntimeDevice().getProvider().getProgress();
        }
        return 0;
    }

    @Override
    public boolean getTwsRightConnect() {
        if (DeviceManager.getInstance().getRuntimeDevice() == null) {
            return false;
        }

        // The right side's connection is the provider's isPlaying() flag, the same value
        // isTwsOneSideOnline reads for the right direction.
        return DeviceManager.getInstance().getRuntimeDevice().getProvider().isPlaying();
    }

    public boolean isTwsOneSideOnline(TwsActivatedChangedEvent.Direction direction) {
        // Returns false unless the current device is an earphone; after that, the selected device
        // must be connected and a runtime device must exist.
        if (!isTwsSelected()) return false;

        // 2: connected
        if (DeviceConnectionManager.getInstance().getSelectedDevice().getConnectionState() == 2
                && DeviceManager.getInstance().getRuntimeDevice() != null) {
            // LEFT reads the recording flag, and any other direction, including null, reads the
            // playing flag, matching getTwsLeftConnect and getTwsRightConnect.
            if (direction == TwsActivatedChangedEvent.Direction.LEFT) {
                return DeviceManager.getInstance().getRuntimeDevice().getProvider().isRecording();
            } else {
                return DeviceManager.getInstance().getRuntimeDevice().getProvider().isPlaying();
            }
        }

        return false;
    }

    /**
     * 当前选中的设备是否为指定产品的手环设备
     */
    @Override
    public boolean isBracketDeviceSelected() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // The constant-first equals makes a null product id compare false; only one fixed product
        // id matches.
        return selectedDevice != null && "34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8".equals(selectedDevice.getProductId());
    }

    @Override
    public void checkLocalBar() {
        LocalBarUtil.checkLocalBar();
    }

    @Override
    public ProductResult.ProductInfo getDmaProductInfo() {
        // Returns null when DeviceUtils finds no DMA device.
        if (DeviceUtils.getFirstDmaDevice() != null) {
            return DeviceUtils.getFirstDmaDevice().getProductInfo();
        }
        return null;
    }

    public ProductResult.ProductInfo getDmaProductInfo(BaseDevice device) {
        // Unlike the other getters, this overload logs nothing and returns null for a null or
        // non-DMA device.
        if (device instanceof DmaDevice) {
            DmaDevice dmaDevice = (DmaDevice) device;
            return dmaDevice.getProductInfo();
        } else {
            return null;
        }
    }
}
