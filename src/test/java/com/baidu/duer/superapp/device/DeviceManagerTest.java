/*
 * Checks DeviceManager and DeviceConnectionManager against simulated earbuds from the Earbuds
 * helper under Robolectric. Connection work finishes asynchronously, so the tests poll with
 * Earbuds.waitFor, bounded at 5000 ms, instead of asserting at once. The tests share the earbuds
 * field, and tearDown switches the earbuds off unless a test has already done so and cleared the
 * field. The second test replaces the ConnectionStateEngine singleton and the shadow Bluetooth
 * devices before placing the earbuds again.
 */
package com.baidu.duer.superapp.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.baidu.duer.dcs.framework.DcsSdkImpl;
import com.baidu.duer.dcs.util.message.DcsRequestBody;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DeviceManager connects the earbuds from the main screen's auto-connect and follows them away,
 * and the earbuds' peripheral state reaches the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    /**
     * The running test's earbuds; null means tearDown has nothing to switch off.
     */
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
        // The wait order is the link in ConnectionStateEngine first, then a selected device in
        // DeviceConnectionManager.
        Earbuds.waitFor(() -> ConnectionStateEngine.getInstance().isConnected(), 5000);
        Earbuds.waitFor(() -> DeviceConnectionManager.getInstance().getSelectedDevice() != null, 5000);
        // The selected device must be a DmaDevice whose connect MAC is the helper's MAC, or the
        // cast or the assertion fails.
        assertEquals(Earbuds.MAC, ((DmaDevice) DeviceConnectionManager.getInstance().getSelectedDevice()).getConnectMac());
        // This one object is checked before and after the earbuds go away: state 2 now, state 0
        // once DeviceManager drops its runtime device.
        BaseDevice selected = DeviceConnectionManager.getInstance().getSelectedDevice();
        assertEquals(2, selected.getConnectionState());

        earbuds.off();
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() == null, 5000);
        // Checked only after the runtime device is gone, so the engine has had time to empty.
        assertTrue(ConnectionStateEngine.isEmpty());
        assertEquals(0, selected.getConnectionState());
        // off() already ran above, so clearing the field keeps tearDown from calling it a second
        // time.
        earbuds = null;
    }

    /** On the app's next start the selected earbuds connect through DeviceManager.connect, on the process's first link. */
    @Test
    public void theSelectedEarbudsConnectOnTheFirstLinkOfTheNextStart() throws Exception {
        earbuds = Earbuds.connect();
        DeviceManager.getInstance().destroyCurrentDevice(); // the process ends; the earbuds stay selected
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() == null, 5000);
        ReflectionHelpers.setStaticField(ConnectionStateEngine.class, "sInstance", null); // a new process: no link yet
        // Along with the cleared engine, this leaves only the earbuds placed on the next line to
        // be found.
        ShadowBluetoothDevice.reset();
        // Earbuds.place is used here rather than Earbuds.connect, so the link under test is the
        // one checkAndConnect starts.
        earbuds = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC));

        DeviceManager.getInstance().checkAndConnect(); // the main screen's auto-connect
        // Read straight after checkAndConnect; the wait that follows is this test's only check.
        BaseDevice selected = DeviceConnectionManager.getInstance().getSelectedDevice();
        Earbuds.waitFor(() -> selected.getConnectionState() == 2, 5000);
    }

    /** The earbuds' peripheral state: the cloud hears of the connect, and each request carries the earbuds' battery, wearing and noise mode. */
    @Test
    public void requestsCarryTheEarbudsPeripheralState() throws Exception {
        // Only this test starts speech, so only it grants RECORD_AUDIO on the shadow application,
        // before the connect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        earbuds = Earbuds.connect();
        // The cloud counts as told once a log line under this tag ends with the DeviceConnected
        // event name.
        Earbuds.waitFor(() -> ShadowLog.getLogsForTag("DcsSdkStandIn").stream()
                .anyMatch(l -> l.msg.endsWith("dma_peripheral.DeviceConnected")), 5000);
        // The private "sdk" field is read by reflection to reach the engine's request listeners.
        DcsSdkImpl sdk = ReflectionHelpers.getField(VoiceManager.getInstance().getEngine(), "sdk"); // the engine that heard it
        // A copy-on-write list can be read by the test while the listener appends to it, whichever
        // thread sends the bodies.
        List<DcsRequestBody> sent = new CopyOnWriteArrayList<>();
        sdk.getInternalApi().addRequestBodySentListener(sent::add);

        // Both ears in, then noise mode 2, which the test expects to show as "NoiseCancellation"
        // and "Binaural" wearing.
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.LEFT_IS_IN_EAR.getNumber()).setBoolean(true).build());
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.RIGHT_IS_IN_EAR.getNumber()).setBoolean(true).build());
        earbuds.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureIntegerType.TWS_ANC_SETTINGS.getNumber()).setInteger(2).build());
        // Speech waits until the noise mode has reached the provider, so the request sees it.
        Earbuds.waitFor(() -> "NoiseCancellation".equals(DeviceManager.getInstance().getRuntimeDevice().getProvider().getCurrentText()), 5000);
        Earbuds.waitFor(() -> com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository.getOrCreate().getBatteryLiveData().getValue() != null, 5000); // read from them after the connect
        earbuds.peer.startSpeech();
        // Only the first request body sent after speech starts is examined.
        Earbuds.waitFor(() -> !sent.isEmpty(), 5000);
        String body = sent.get(0).toJsonBody();
        // Each expected fragment is a substring check on the JSON, so the order of fields and any
        // extra fields do not matter.
        for (String field : new String[] {"\"headsetWearingMode\":\"Binaural\"", "\"headsetNoiseControlMode\":\"NoiseCancellation\"",
                "\"remainingBatteryLevelLeft\":80", "\"remainingBatteryLevelRight\":90", "\"remainingBatteryLevelBox\":60", Earbuds.PRODUCT_ID}) {
            assertTrue(field + " in " + body, body.contains(field));
        }
    }
}
