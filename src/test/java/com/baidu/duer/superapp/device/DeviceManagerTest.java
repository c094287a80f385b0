package com.baidu.duer.superapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

/** Issue 10 job 3: DeviceManager connects the earbuds from the main screen's auto-connect and follows them away. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    @Test
    public void autoConnectSelectsTheEarbudsAndTheirGoingAwayReleasesThem() throws Exception {
        earbuds = Earbuds.connect();
        Earbuds.waitFor(() -> ConnectionStateEngine.getInstance().isConnected(), 5000);
        Earbuds.waitFor(() -> DeviceConnectionManager.getInstance().getSelectedDevice() != null, 5000);
        assertEquals(Earbuds.MAC, ((DmaDevice) DeviceConnectionManager.getInstance().getSelectedDevice()).getConnectMac());
        BaseDevice selected = DeviceConnectionManager.getInstance().getSelectedDevice();
        assertEquals(2, selected.getConnectionState());

        earbuds.off();
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() == null, 5000);
        assertTrue(ConnectionStateEngine.isEmpty());
        assertEquals(0, selected.getConnectionState());
        earbuds = null;
    }

    /** On the app's next start the selected earbuds connect through DeviceManager.connect, on the process's first link. */
    @Test
    public void theSelectedEarbudsConnectOnTheFirstLinkOfTheNextStart() throws Exception {
        earbuds = Earbuds.connect();
        DeviceManager.getInstance().destroyCurrentDevice(); // the process ends; the earbuds stay selected
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() == null, 5000);
        ReflectionHelpers.setStaticField(ConnectionStateEngine.class, "sInstance", null); // a new process: no link yet
        ShadowBluetoothDevice.reset();
        earbuds = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC));

        DeviceManager.getInstance().checkAndConnect(); // the main screen's auto-connect
        BaseDevice selected = DeviceConnectionManager.getInstance().getSelectedDevice();
        Earbuds.waitFor(() -> selected.getConnectionState() == 2, 5000);
    }
}
