/*
 * Static factory that picks an SppConnection implementation by type string: SppDevice for the two
 * SPP variants, BleDevice for BLE, and null when Bluetooth is absent.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.bluetooth.device.impl.BleDevice;
import app.bluetooth.device.impl.SppDevice;

import java.util.Map;
import java.util.UUID;

public class SppDeviceFactory {
    private static UUID serviceUuid;
    private static Map<String, UUID> uuidMap;

    /**
     * Shorthand for createDevice with "SPP", so it yields an SppDevice built with true, or null
     * when there is no adapter.
     */
    public static SppConnection createSppDevice(Context context) {
        return createDevice(context, "SPP");
    }

    public static SppConnection createDevice(Context context, String deviceType) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return null;
        }
        if (deviceType.equals("SPP")) {
            return new SppDevice(context, true, serviceUuid);
        } else if (deviceType.equals("BLE")) {
            return new BleDevice(context, uuidMap);
        } else if (deviceType.equals("SPP_ONLY")) {
            return new SppDevice(context, false, serviceUuid);
        }
        return null;
    }
}
