/*
 * Static factory that maps a device-type string to a BluetoothConnection, passing the shared
 * static serviceUuid or uuidMap into the chosen implementation.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.actions.ibluz.device.BluzDeviceBle;

import java.util.Map;
import java.util.UUID;

public class DeviceFactory {
    private static UUID serviceUuid;
    private static Map<String, UUID> uuidMap;

    /**
     * Returns null when the platform has no Bluetooth adapter or the type is none of "SPP", "BLE"
     * and "SPP_ONLY". A null deviceType throws NullPointerException from equals.
     */
    public static BluetoothConnection createDevice(Context context, String deviceType) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return null;
        }
        if (deviceType.equals("SPP")) {
            return new com.actions.ibluz.device.a_2(context, true, serviceUuid);
        } else if (deviceType.equals("BLE")) {
            return new BluzDeviceBle(context, uuidMap);
        } else if (deviceType.equals("SPP_ONLY")) {
            return new com.actions.ibluz.device.a_2(context, false, serviceUuid);
        }
        return null;
    }

    /**
     * Call this before createDevice, because each SPP call reads the static value at that moment.
     */
    public static void setServiceUuid(UUID _serviceUuid) {
        serviceUuid = _serviceUuid;
    }
}
