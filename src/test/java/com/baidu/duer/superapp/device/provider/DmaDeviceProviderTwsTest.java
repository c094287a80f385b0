package com.baidu.duer.superapp.device.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The firmware-update screens' DeviceDmaService answers left/right from the runtime device that
 * DeviceManager builds when the stand-in earbuds connect and report their sides.
 */
@RunWith(RobolectricTestRunner.class)
public class DmaDeviceProviderTwsTest {
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    @Test
    public void answersEachSideFromTheConnectedEarbuds() throws Exception {
        DmaDeviceProviderProxyImpl service = new DmaDeviceProviderProxyImpl();
        assertFalse(service.getTwsLeftConnect());
        assertEquals("", service.getTwsLeftFirmwareVersion());

        earbuds = Earbuds.connect();
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureStringType.RIGHT_FIRMWARE_VERSION.getNumber()).setStr("R-2.0").build());
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.LEFT_IS_ACTIVATED.getNumber()).setBoolean(false).build());
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.RIGHT_IS_ACTIVATED.getNumber()).setBoolean(true).build());
        Earbuds.waitFor(() -> service.getTwsRightConnect() && !service.getTwsLeftConnect(), 5000); // the left side off: only this test's state, not the report at the link (both active)

        assertFalse(service.getTwsLeftConnect());
        assertEquals("R-2.0", service.getTwsRightFirmwareVersion());
        assertEquals("", service.getTwsLeftFirmwareVersion());
    }

    @Test
    public void sideWornBeforeTheLinkIsReportedWhenItComesUp() throws Exception {
        Earbuds.allowConnectPermissions();
        earbuds = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC));
        // the user takes the left earbud out while the app has no link to them: they keep it
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.LEFT_IS_IN_EAR.getNumber()).setBoolean(false).build());
        DeviceManager.getInstance().checkAndConnect();
        Earbuds.waitFor(new DmaDeviceProviderProxyImpl()::getTwsRightConnect, 15000);
        Earbuds.waitFor(() -> "MonauralRight".equals(DeviceManager.getInstance().getRuntimeDevice().getProvider().getSessionId()), 5000); // only the right worn, as the app knows it
    }
}
