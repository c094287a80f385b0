/*
 * Runs the checks needed before Bluetooth can be used and reports the outcome through one static
 * DeviceUtils.ResultCallback. requestBluetooth stores the callback, asks the last foreground
 * activity for fine location permission, and on grant starts this activity in a new task. onCreate
 * then walks a fixed chain: Bluetooth runtime permissions, then the write-settings permission on
 * one Android 6.0 build, then the system location switch, and finally the Bluetooth adapter state.
 * Steps that leave for a system screen resume in onActivityResult by request code.
 */
package com.baidu.duer.superapp.device.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.utils.AndroidUtils;

public class BluetoothUtilActivity extends Activity {
    /**
     * Request codes tell onActivityResult which system screen returned: the Bluetooth enable
     * prompt, location settings, or the write-settings page.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1;

    private static final int REQUEST_CODE_SETTING_ON = 2;
    private static final int REQUEST_CODE_SETTING_WRITE = 3;
    /**
     * Static so that the static entry point and the later activity instance share it. Each
     * requestBluetooth call replaces it and nothing clears it, so every outcome goes to the most
     * recent caller.
     */
    private static DeviceUtils.ResultCallback callback;

    /**
     * Package-visible way to start this activity; both successful outcomes in
     * requestLocationAndRun lead here.
     */
    static void relaunch() {
        startSelf();
    }


    public static void requestBluetooth(DeviceUtils.ResultCallback callback) {
        BluetoothUtilActivity.callback = callback;
        requestLocationAndRun();
    }

    /**
     * Location permission is requested before this activity exists, so the last activity tracked
     * by ActivityLifecycleManager hosts the request. With no such activity the method returns
     * without calling the callback at all.
     */
    private static void requestLocationAndRun() {
        String[] perms = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
        final Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity == null) {
            return;
        }

        String[] deniedPermissions = PermissionHelper.getDeniedPermissions(activity, perms);
        // A request is shown only while the permission is still denied; if fine location is
        // already held, the activity starts at once.
        if (deniedPermissions.length > 0) {
            PermissionHelper.requestPermissionsWithListener(activity, perms, new PermissionCallback() {
                @Override
                public void onRationaleNeeded(String[] permissions) {
                    // A rationale case is treated as a failure, the same as an outright denial,
                    // instead of showing an explanation.
                    if (callback != null) {
                        callback.onFail(BaseApplication.Companion.getAppContext().getString(StringResourceIds.device_request_location_permission_failed));
                    }
                }

                @Override
                public void onGranted(String[] permissions) {
                    relaunch();
                }

                @Override
                public void onDenied(String[] permissions, boolean deniedOnce, boolean userAction) {
                    if (callback != null) {
                        callback.onFail(BaseApplication.Companion.getAppContext().getString(StringResourceIds.device_request_location_permission_failed));
                    }
                }
            });
        } else {
            relaunch();
        }
    }

    private static void startSelf() {
        Intent bluetoothActivity = new Intent(BaseApplication.Companion.getAppContext(), BluetoothUtilActivity.class);
        // Needed because the start goes through the application context, which has no task of its
        // own.
        bluetoothActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.Companion.getAppContext().startActivity(bluetoothActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than these three fall through without finishing, so the activity
        // stays open.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            // Any result other than RESULT_OK, including the user cancelling the prompt, is
            // reported as the Bluetooth open error.
            if (resultCode != RESULT_OK) {
                finishWithBtOpenError();
            } else {
                finishWithSuccess();
            }
        } else if (requestCode == REQUEST_CODE_SETTING_ON) {
            // The location screen gives no useful result code, so the setting is read again. On
            // success the chain continues at the adapter check and skips the dialog.
            if (DeviceUtils.isLocationEnabled(getApplicationContext())) {
                checkBluetoothAdapter();
            } else {
                finishWithError(getResources().getString(StringResourceIds.device_request_location_permission_failed));
            }
        } else if (requestCode == REQUEST_CODE_SETTING_WRITE) {
            // canWrite exists only from API 23, hence the version guard. On success the chain
            // resumes right after the write check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(getApplicationContext())) {
                proceedAfterWriteCheck();
            } else {
                finishWithError(getResources().getString(StringResourceIds.device_request_write_settings_permission_failed));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTransparentStatusBar();
        // Checked against the application instance. Only when some permission is missing is a
        // request shown; otherwise the chain goes straight to the write-settings step.
        if (PermissionUtils.hasMissingBluetoothPermissions(BaseApplication.instance)) {
            requestBluetoothPermission();
        } else {
            checkWriteSettings();
        }
    }

    private void setTransparentStatusBar() {
        // The flags let the layout extend behind the status and navigation bars. The transparent
        // colour leaves the caller's screen visible under this activity, which sets no content
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void requestBluetoothPermission() {
        PermissionHelper.requestBluetoothPermissions(this,
                new PermissionCallback() {
                    @Override
                    public void onRationaleNeeded(String[] strings) {
                        finishWithError(getResources().getString(
                                StringResourceIds.device_request_bluetooth_permission_fail));
                    }

                    @Override
                    public void onGranted(String[] permissions) {
                        checkWriteSettings();
                    }

                    @Override
                    public void onDenied(String[] permissions, boolean isPurposePermission, boolean isNeverAskAgain) {
                        finishWithError(getResources().getString(
                                StringResourceIds.device_request_bluetooth_permission_fail));
                    }
                });
    }

    private void checkWriteSettings() {
        // Applies only when the SDK level is exactly 23 and the release string is exactly "6.0";
        // every other device goes straight to the location step.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && "6.0".equals(
                Build.VERSION.RELEASE)) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                showWriteSettingsDialog();
                return;
            }
        }

        proceedAfterWriteCheck();
    }

    /**
     * Single continuation point after the write check, reached both from checkWriteSettings and
     * from the write-settings result.
     */
    private void proceedAfterWriteCheck() {
        ensureLocationEnabled();
    }

    private void ensureLocationEnabled() {
        // When location services are off, a dialog offers the settings screen. Cancelling ends the
        // flow with the location failure message; returning from the settings screen is handled
        // under REQUEST_CODE_SETTING_ON.
        if (!DeviceUtils.isLocationEnabled(getApplicationContext())) {
            new CommonDialog.Builder(this)
                    .setTitle(com.baidu.duer.superapp.device.StringResourceIds.device_request_permission_title)
                    .setMessage(com.baidu.duer.superapp.device.StringResourceIds.device_enable_location)
                    .setPositiveButton(com.baidu.duer.superapp.device.StringResourceIds.device_permission_setting,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, REQUEST_CODE_SETTING_ON);
                                    } catch (ActivityNotFoundException e) {
                                        finishWithError(getResources().getString(StringResourceIds.device_request_location_permission_failed));
                                    }
                                }
                            })
                    .setNegativeButton(com.baidu.duer.superapp.device.StringResourceIds.cancel,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finishWithError(getResources().getString(StringResourceIds.device_request_location_permission_failed));
                                }
                            })
                    .show();

        } else {
            checkBluetoothAdapter();
        }
    }

    private void checkBluetoothAdapter() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter, as on hardware without Bluetooth, takes the same path as a disabled one.
        if (bluetoothAdapter == null ||
                !bluetoothAdapter.isEnabled()) {
            requestEnableBluetooth();
        } else {
            finishWithSuccess();
        }
    }

    private void showWriteSettingsDialog() {
        new CommonDialog.Builder(this)
                .setTitle(com.baidu.duer.superapp.device.StringResourceIds.device_request_permission_title)
                .setMessage(com.baidu.duer.superapp.device.StringResourceIds.device_request_write_settings_permission)
                .setPositiveButton(com.baidu.duer.superapp.device.StringResourceIds.device_permission_setting,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    // The package URI opens the write-settings page for this app
                                    // directly.
                                    intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                                    startActivityForResult(intent, REQUEST_CODE_SETTING_WRITE);
                                } catch (ActivityNotFoundException e) {
                                    finishWithError(getResources().getString(StringResourceIds.device_request_write_settings_permission_failed));
                                }
                            }
                        })
                .setNegativeButton(com.baidu.duer.superapp.device.StringResourceIds.cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishWithError(getResources().getString(StringResourceIds.device_request_write_settings_permission_failed));
                            }
                        })
                .show();
    }

    /**
     * The callback is notified before finish so the caller learns the outcome; with a null
     * callback the activity only closes.
     */
    private void finishWithError(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
        finish();
    }

    private void finishWithSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
        finish();
    }

    private void requestEnableBluetooth() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Checked first because startActivityForResult throws when nothing handles the intent. The
        // fallback shows a toast and finishes with the Bluetooth open error.
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivityForResult(intent, REQUEST_CODE_BLUETOOTH_ON);
        } else {
            AndroidUtils.showToast(this, StringResourceIds.device_bt_open_reject_refer);
            finishWithBtOpenError();
        }
    }

    private void finishWithBtOpenError() {
        finishWithError(getResources().getString(StringResourceIds.device_bt_open_error));
    }
}
