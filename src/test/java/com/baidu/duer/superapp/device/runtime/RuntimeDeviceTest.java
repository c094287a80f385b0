/*
 * Holds two tests of the runtime-device layer. The first places earbuds of a chosen product and
 * has DeviceManager connect. It waits for the first DMA device to carry product info, then for an
 * OOBE activity start recorded on the Application's shadow. The second checks that clearListeners
 * on a profile proxy removes a listener, so a later addDevice notifies nobody.
 */
package com.baidu.duer.superapp.device.runtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.oobe.TwsOOBEActivity;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.SteeringProfileProxy;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.DeviceStateListener;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The runtime device's first connect applies the product's configuration from the API stand-in and opens the OOBE. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class) // the app installed as on a phone: ARouter's route tables, providers, stand-ins
public class RuntimeDeviceTest {
    /**
     * Set only by the first test; tearDown skips the off call when it is null.
     */
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    @Test
    public void firstConnectAppliesTheProductAndOpensTheOobe() throws Exception {
        // ARouter keeps the context of its first init; each test has a new Application (a phone has one)
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        // first-generation TWS earbuds (bluetooth_tws), a product with an OOBE guide
        Earbuds.allowConnectPermissions();
        // The default information is rebuilt with another product id, and that id selects the
        // product whose configuration and OOBE are expected below.
        earbuds = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC).toBuilder().setProductId("CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8").build());
        // Starts the connection; its results come later, so the waits below poll for them.
        DeviceManager.getInstance().checkAndConnect();

        // Both parts are checked because the device can exist before its product info has been
        // filled in.
        Earbuds.waitFor(() -> DeviceUtils.getFirstDmaDevice() != null && DeviceUtils.getFirstDmaDevice().getProductInfo() != null, 15000);
        assertEquals("DMA Earbuds", DeviceUtils.getFirstDmaDevice().getProductInfo().getName());
        // A one-element array lets the lambda keep the intent it pulls, since
        // getNextStartedActivity removes each intent it returns and a second call would not see it
        // again.
        Intent[] oobe = new Intent[1];
        Earbuds.waitFor(() -> (oobe[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 3000);
        assertEquals(TwsOOBEActivity.class.getName(), oobe[0].getComponent().getClassName());
    }

    @Test
    public void aPageListenerIsDroppedWhenThePageClearsTheListeners() {
        BaseProfileProxy profile = new SteeringProfileProxy(RuntimeEnvironment.getApplication(), null);
        int[] heard = new int[1];
        profile.addListener(new DeviceStateListener() {
            @Override
            public void onConnected(BluetoothDevice device) {
                heard[0]++;
            }

            @Override
            public void onNotConnected(BluetoothDevice device) {
            }
        });
        // Clearing happens before the device is added, so a listener still present would receive
        // onConnected and raise the count.
        profile.clearListeners();
        profile.addDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Earbuds.MAC));
        // Zero means the cleared listener was never called.
        assertEquals(0, heard[0]);
    }
}
