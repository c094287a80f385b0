/*
 * Picks the Bluetooth permission set by Android version and answers grant checks by asking
 * PermissionHelper which permissions of a set are still denied.
 */
package com.baidu.duer.superapp.core.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/** Permission checks that the Bluetooth and location flows need. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    static String[] bluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return PermissionHelper.getDeniedPermissions(context,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).length == 0;
    }

    /**
     * True when any single permission of the version's set is denied, for example BLUETOOTH_SCAN
     * granted but BLUETOOTH_CONNECT not.
     */
    public static boolean hasMissingBluetoothPermissions(Context context) {
        return PermissionHelper.getDeniedPermissions(context, bluetoothPermissions()).length > 0;
    }
}
