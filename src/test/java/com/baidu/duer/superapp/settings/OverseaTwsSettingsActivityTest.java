/*
 * Exercises the earbuds' settings screen end to end under Robolectric. It starts MainActivity with
 * earbuds of the TWS product connected, taps the main card's settings entry and checks which
 * activity is launched. It then builds that activity from the same intent and drives the serial
 * number copy dialog, the left tap screen and the help entry. The tap screen's choice is checked
 * in the earbuds' state and read back by a fresh settings screen. Finally it unbinds the earbuds
 * and confirms that a later auto-connect does not pair them again.
 */
package com.baidu.duer.superapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The earbuds' settings from the main card: SN dialog, a tap row and its screen, the help page, unbinding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.InstallStep.class)
public class OverseaTwsSettingsActivityTest {
    /** The product whose settings are this screen (MainDeviceFragment opens the DMA settings for others). */
    private static final String TWS_PRODUCT = "DHIo75mKGxNF4cpxPVyroTV7hGReHBrL";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null if the test fails before placing earbuds, which is why tearDown checks it.
     */
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            // off() waits for the app to let the earbuds go and unbinds them, because the app's
            // singletons outlive this test in the same JVM.
            earbuds.off();
        }
    }

    private Intent next() {
        // Advances 100 ms of main-looper time so the startActivity posted by a tap has run before
        // the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pops the oldest recorded started intent. It is null when nothing was started, and the
        // callers' getComponent() then throws.
        return shadowOf(app).getNextStartedActivity();
    }

    private static android.widget.CompoundButton switchOf(android.view.View v) {
        // The instanceof check in the loop condition makes a leaf view skip the loop and fall
        // through to its own test.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.CompoundButton found = switchOf(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Children are searched depth first before the view itself. Invisible buttons are passed
        // over so a row's hidden control is never returned.
        return v instanceof android.widget.CompoundButton && v.getVisibility() == android.view.View.VISIBLE ? (android.widget.CompoundButton) v : null;
    }

    @Test
    public void settingsFromTheMainCardShowTheSnOpenPagesAndUnbind() throws Exception {
        // The field is static, so it is set with a null receiver.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app); // ARouter keeps its first Application; Robolectric makes one per test
        try {
            // Throws IllegalStateException while WorkManager has no configuration. The catch then
            // initializes it once with a default one.
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            // the manifest's androidx.startup provider does it on a phone; Robolectric doesn't run it here
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Earbuds.allowConnectPermissions();
        // Default earbuds information with only the product id replaced, so the main card leads to
        // this settings screen.
        earbuds = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC).toBuilder().setProductId(TWS_PRODUCT).build());
        DeviceManager.getInstance().checkAndConnect();
        // Tapping before both the card exists and a bluetooth_dma device is connected could open
        // nothing, so this waits up to 15 s for both.
        Earbuds.waitFor(() -> main.findViewById(R.id.card_device_settings) != null
                && !DeviceConnectionManager.getInstance().getConnectedDevicesByType("bluetooth_dma").isEmpty(), 15000);
        StartHost.tap(main.findViewById(R.id.card_device_settings));
        Intent open = next();
        assertEquals(OverseaTwsSettingsActivity.class.getName(), open.getComponent().getClassName());

        // Robolectric only records the started intent, so the activity is built here from that
        // exact intent to keep its extras.
        OverseaTwsSettingsActivity settings = Robolectric.buildActivity(OverseaTwsSettingsActivity.class, open).setup().get();
        // Gives the screen 500 ms to load the selected device's values, such as its SN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String sn = DeviceConnectionManager.getInstance().getSelectedDevice().getSn();
        SettingSecondaryItemView snRow = settings.findViewById(R.id.item_sn_settings);
        assertEquals(sn, snRow.getContent());
        StartHost.tap(snRow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the SN dialog is what puts the number on the clipboard checked below.
        StartHost.tap(dialog.findViewById(com.baidu.duer.superapp.core.R.id.tv_confirm));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(sn, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        StartHost.tap(settings.findViewById(R.id.item_left_tap_settings));
        Intent tap = next();
        assertEquals(OverseaTwsTapSettingsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("left", tap.getStringExtra("direction"));
        // the tap screen shows the earbuds' mode (the assistant), a chosen one reaches them and the settings read it back
        OverseaTwsTapSettingsActivity tapScreen = Robolectric.buildActivity(OverseaTwsTapSettingsActivity.class, tap).setup().get();
        SettingSecondaryItemView assistant = tapScreen.findViewById(R.id.item_assistant);
        // The assistant row turns checked only once the earbuds' current mode has been read back.
        Earbuds.waitFor(assistant::isChecked, 3000);
        // Taps the switch inside the previous row, not the row itself.
        StartHost.tap(switchOf(tapScreen.findViewById(R.id.item_previous)));
        int left = FeatureIntegerType.SEND_LEFT_TAP_SETTING.getNumber();
        // Waits until the earbuds' stored left tap feature equals 2, which shows the choice was
        // sent over the link.
        Earbuds.waitFor(() -> earbuds.peer.getState(left).getInteger() == 2, 3000);
        // A second settings screen from the same intent reads the setting anew, rather than
        // relying on the first screen to refresh.
        SettingSecondaryItemView leftRow = Robolectric.buildActivity(OverseaTwsSettingsActivity.class, open).setup().get()
                .findViewById(R.id.item_left_tap_settings);
        Earbuds.waitFor(() -> settings.getString(R.string.device_tap_settings_previous).equals(leftRow.getContent()), 3000);
        StartHost.tap(settings.findViewById(R.id.item_help));
        assertEquals(CommonWebActivity.class.getName(), next().getComponent().getClassName());

        StartHost.tap(settings.findViewById(R.id.item_unbind_device));
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(com.baidu.duer.superapp.core.R.id.tv_confirm));
        // Confirming the unbind finishes the activity at once. The device list empties later,
        // hence the wait below.
        assertTrue(settings.isFinishing());
        Earbuds.waitFor(() -> DeviceConnectionManager.getInstance().getDevicesByType("bluetooth_dma").isEmpty(), 5000);
        // the phone has dropped them (bond, A2DP/HFP) and the app doesn't pair them again, not even when the main screen
        // looks for earbuds to connect
        Earbuds.waitFor(() -> earbuds.device.getBondState() == BluetoothDevice.BOND_NONE, 3000);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP));
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET));
        // Runs the auto-connect again to check that the unbound earbuds are not picked up.
        DeviceManager.getInstance().checkAndConnect();
        boolean[] pairedAgain = {false};
        try {
            // The assignment records each poll's result. More than one PAIR command means a
            // pairing beyond the first connect's. If none arrives, waitFor throws after 2 s, which
            // is the expected outcome here, so the error is caught and the flag stays false.
            Earbuds.waitFor(() -> pairedAgain[0] = earbuds.peer.getReceived().stream().filter(e -> e.getCommand() == Dma.Command.PAIR).count() > 1, 2000);
        } catch (AssertionError stayedOff) {
            // as a phone has them
        }
        assertFalse(pairedAgain[0]);
        // The app still lists no DMA device after the second auto-connect.
        assertTrue(DeviceConnectionManager.getInstance().getDevicesByType("bluetooth_dma").isEmpty());
    }
}
