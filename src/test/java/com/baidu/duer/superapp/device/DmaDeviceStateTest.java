/*
 * Parses a two-entry JSON array with a DeviceJsonParser that knows only the "bluetooth_dma" type,
 * then checks the DmaDevice it yields and the product rules in DeviceStateKt.
 */
package com.baidu.duer.superapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.util.DeviceJsonParser;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.model.DmaDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device list's "bluetooth_dma" entries become the app's DmaDevice, and the product rules read them. */
@RunWith(RobolectricTestRunner.class)
public class DmaDeviceStateTest {

    /**
     * The entry's productId, which getProductTypeName is expected to name "bluetooth_tws_c".
     */
    private static final String TWS_C = "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV";

    @Test
    public void dmaEntryParsesToDmaDevice() {
        DeviceJsonParser parser = new DeviceJsonParser();
        parser.registerDeviceType("bluetooth_dma", DmaDevice.class);
        List<BaseDevice> devices = parser.parseDevices("[{\"type\":\"bluetooth_dma\",\"productId\":\"" + TWS_C
                + "\",\"connectMac\":\"AA:BB:CC:DD:EE:FF\",\"channel\":1,\"earphone\":true},"
                + "{\"type\":\"unknown_kind\"}]");
        // The "unknown_kind" entry yields no device rather than an error, so one device remains.
        assertEquals(1, devices.size());
        DmaDevice device = (DmaDevice) devices.get(0);
        assertEquals("AA:BB:CC:DD:EE:FF", device.getConnectMac());
        assertEquals(1, device.getChannel());
        assertTrue(device.isDmaDevice());
        // The entry carries "earphone": true, and the rule is expected to read it as an earphone.
        assertTrue(DeviceStateKt.isEarphoneDevice(device));
        assertEquals("bluetooth_tws_c", DeviceStateKt.getProductTypeName(device.getProductId()));
    }
}
