package com.baidu.duer.superapp.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.duer.superapp.core.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to runtime permissions: checks, and requests that run through one shared
 * {@link PermissionRequestExecutor} (purpose dialogs, rationale, the system prompt, one request at
 * a time).
 */
public final class PermissionHelper {
    private static PermissionRequestExecutor executor;

    private PermissionHelper() {
    }

    static synchronized PermissionRequestExecutor getExecutor() {
        if (executor == null) {
            executor = new PermissionRequestExecutor();
        }
        return executor;
    }

    /** The permissions of the list that are not granted yet. */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        Context ctx = context != null ? context : BaseApplication.appContext;
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[0]);
    }

    /** The denied permissions the system wants a rationale for; needs an Activity, else none. */
    public static String[] getRationalePermissions(Context context, String[] permissions) {
        List<String> result = new ArrayList<>();
        if (context instanceof Activity && permissions != null) {
            for (String permission : getDeniedPermissions(context, permissions)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    result.add(permission);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        getExecutor().execute(context, permissions, callback);
    }

    public static void requestPermissions(Context context, String[] permissions) {
        requestPermissions(context, permissions, null);
    }

    public static void requestPermissionsWithCallback(Context context, String[] permissions, PermissionCallback callback) {
        requestPermissions(context, permissions, callback);
    }

    public static void requestPermissionsWithListener(Context context, String[] permissions, PermissionCallback callback) {
        requestPermissions(context, permissions, callback);
    }

    /** Asks again after the rationale was shown: skips the rationale check and goes to the prompt. */
    public static void requestAfterRationale(Context context, String[] permissions, PermissionCallback callback) {
        getExecutor().enqueueRequest(context, permissions, callback);
    }

    /** BLUETOOTH_SCAN and BLUETOOTH_CONNECT from Android 12 on; location before it. */
    public static void requestBluetoothPermissions(Context context, PermissionCallback callback) {
        requestPermissions(context, PermissionUtils.bluetoothPermissions(), callback);
    }

    /** The name configured for a permission, or an empty string. */
    public static String getPermissionName(String permission) {
        return getExecutor().getPermissionName(permission);
    }
}
