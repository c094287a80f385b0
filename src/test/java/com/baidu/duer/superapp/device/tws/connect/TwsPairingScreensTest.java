/*
 * Opens a product's connect page through DeviceResourceUtils, waits for its next-step card to show
 * and taps next step. It checks that the pair page's intent carries the earbuds' card info, then
 * starts the pair page. It waits for the selected DMA device to connect and checks its MAC. The
 * first test places unconnected earbuds of the C product. The second connects Pro earbuds and
 * unbinds them until the phone drops the bond, then pairs them again and also checks the A2DP
 * link. Both tests reset the API host first.
 */
package com.baidu.duer.superapp.device.tws.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;

import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.InstalledApp;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.devicehelper.DeviceResourceUtils;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device guide's connect page lists the advertising earbuds; its next step pairs and connects them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class TwsPairingScreensTest {
    /** The C earbuds, which the main screen's "connect" opens the connect page for. */
    private static final String C_EARBUDS = "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV";
    /** The Pro earbuds, whose connect page lists only earbuds advertising the Pro's version. */
    private static final String PRO_EARBUDS = "S40SHpMI3BMchWKr6Ph31I4EUKB3tnRY";
    /**
     * Set by each test; tearDown turns the earbuds off when it is set.
     */
    private Earbuds earbuds;

    @After
    public void tearDown() throws Exception {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    /**
     * The activity class comes from the intent's class name by reflection, hence the unchecked
     * cast.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // A null intent means no activity was started, and this gives a clear failure instead of a
        // NullPointerException on the next line.
        assertNotNull(intent);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void connectPageListsTheEarbudsAndPairingConnectsThem() throws Exception {
        InstalledApp.routeFromThisApp();
        Earbuds.allowConnectPermissions();
        // Placed but not connected, so any link can only come from the pairing pages.
        earbuds = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC).toBuilder().setProductId(C_EARBUDS).build());
        pairFromConnectPage(C_EARBUDS);
    }

    @Test
    public void proEarbudsUnboundAreListedByTheirConnectPageAndPairAgain() throws Exception {
        InstalledApp.routeFromThisApp();
        earbuds = Earbuds.connect(PRO_EARBUDS);
        // Unbinding ends the bond, and the wait holds until the device reports BOND_NONE, so
        // pairing starts from an unbonded device.
        DeviceManager.getInstance().unBindDevice(Earbuds.MAC); // the settings' unbind: the phone drops them
        Earbuds.waitFor(() -> earbuds.device.getBondState() == BluetoothDevice.BOND_NONE, 5000);
        pairFromConnectPage(PRO_EARBUDS);
        // Only this test checks A2DP, because these earbuds were bonded before and had to be
        // paired again.
        assertEquals(BluetoothProfile.STATE_CONNECTED, BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP));
    }

    /** The guide's connect page of the product lists the earbuds; its next step pairs and connects them. */
    private void pairFromConnectPage(String productId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceResourceUtils.openTwsConnectPage(productId);
        // The helper's start is read from the Application's shadow, and the page is built from
        // that intent.
        Activity connect = start(shadowOf(app).getNextStartedActivity());
        View next = connect.findViewById(DeviceResourceIds.device_connect_next_step_card);
        // Waiting for the card lets the page list the earbuds before the tap.
        Earbuds.waitFor(() -> next.getVisibility() == View.VISIBLE, 5000);
        StartHost.tap(connect.findViewById(DeviceResourceIds.device_connect_next_step));

        // This start is read from the connect Activity's shadow, because the connect page starts
        // the pair page itself.
        Intent pair = shadowOf(connect).getNextStartedActivity();
        assertEquals(TwsPairActivity.class.getName(), pair.getComponent().getClassName());
        // The card info in the intent must name the placed earbuds' MAC.
        assertEquals(Earbuds.MAC, ((BluetoothDeviceCardInfo) pair.getSerializableExtra("cardInfo")).getBtMac());
        start(pair);
        // All three parts are checked, namely the runtime device, a selected DMA device and its
        // connection, because each becomes set at its own time.
        Earbuds.waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceUtils.getSelectedDmaDevice() != null && DeviceUtils.getSelectedDmaDevice().isConnected(), 10000);

        // The connection must be to these earbuds and not to some other device.
        assertEquals(Earbuds.MAC, DeviceUtils.getSelectedDmaDevice().getConnectMac());
    }
}
