/*
 * Shows connection prompts on the current foreground activity: a disconnect dialog when the engine
 * connection ends, an A2DP dialog when the audio link is down, and a progress dialog while a
 * user-started reconnect runs. Engine state arrives as BtDeviceStateEvent on the main thread
 * through EventBus, and A2DP state through DeviceManager listener callbacks and profile queries.
 * These end in onDmaConnectStateChanged or onA2dpConnectStateChanged, where the reconnecting,
 * a2dpConnected, autoShowEnabled and dialogsEnabled flags decide which dialog appears. Each dialog
 * is created once and then reused. The constructor registers with EventBus and DeviceManager, so
 * release must be called when the page ends; pauseDialogs and resumeDialogs gate automatic prompts
 * around pause and resume.
 */
package com.baidu.duer.superapp.device.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceStateListener;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.view.ConnectionDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重新连接及连接断开提示
 */
public class StateDialogController implements DeviceStateListener {
    // 耳机断开提示弹框
    private ConnectionDialog disconnectDialog;
    // 断开提示弹框所属的上下文
    private Context disconnectDialogContext;
    // 重新连接进度提示弹框
    private ConnectionDialog reconnectDialog;
    // a2dp断开提示弹框
    private ConnectionDialog a2dpDisconnectDialog;

    // 是否重连中
    private boolean reconnecting = false;

    // 弹框是否可显示
    private boolean autoShowEnabled = true;

    // 处理重连类
    private Handler handler;
    // 重连定时任务
    private Runnable reconnectTimeoutTask;

    /**
     * Receives clicks on the cancel buttons; when null, onDialogClick opens the
     * "/app/MainActivity" route instead.
     */
    private View.OnClickListener clickListener;
    /**
     * Cleared by pauseDialogs and set by resumeDialogs; together with autoShowEnabled it decides
     * whether prompts may appear automatically.
     */
    private boolean dialogsEnabled = true;
    /**
     * Last A2DP state reported. It starts true so no A2DP prompt shows before a query answers, and
     * resumeDialogs reads it to restore the matching dialog.
     */
    private boolean a2dpConnected = true;

    public StateDialogController(View.OnClickListener listener) {
        // Runs after the 10 s wait posted by showReconnectDialog. It shows the disconnect dialog
        // only if the engine is still DESTROYED and a reconnect is still marked as running; a
        // connection that succeeded meanwhile makes it a no-op.
        reconnectTimeoutTask = new Runnable() {
            @Override
            public void run() {
                ConnectionState state = ConnectionStateEngine.getInstance().getState();
                if (state == ConnectionState.DESTROYED
                        && StateDialogController.this.reconnecting) {
                    Context context = currentActivity();

                    if (context == null) {
                        return;
                    }

                    // Clears the reconnect flag and closes the progress dialog before the
                    // disconnect dialog replaces it.
                    cancelReconnect();
                    showDisconnectDialog(context);
                }
            }
        };

        clickListener = listener;
        // Bound to the main looper so the timeout task runs on the UI thread, where the dialogs
        // are shown.
        handler = new Handler(Looper.getMainLooper());
        EventBus.getDefault().register(this);
        DeviceManager.getInstance().addListener(this);
        // If the engine is already connected, the A2DP state is queried now instead of waiting for
        // a CONNECTED event.
        if (DeviceUtils.isEngineConnected()) {
            startA2dpMonitoring();
        }
    }

    public StateDialogController() {
        // With no listener, cancel buttons navigate to the main activity route.
        this(null);
    }

    /**
     * 禁用自动显示提示弹框
     */
    public void disableAutoShow() {
        // Permanent for this instance: automatic prompts stop. A reconnect the user started still
        // reports failure, since neither the timeout task nor the reconnecting branch of
        // onDmaConnectStateChanged checks canShowDialogs.
        autoShowEnabled = false;
    }

    /**
     * 关闭 a2dp 未连接弹窗
     */
    public void dismissA2dpDialog() {
        if (a2dpDisconnectDialog != null && a2dpDisconnectDialog.isShowing()) {
            a2dpDisconnectDialog.dismiss();
        }
    }

    /**
     * 关闭断开弹窗
     */
    public void dismissDisconnectDialog() {
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
    }

    /**
     * 重连取消处理
     */
    public void cancelReconnect() {
        reconnecting = false;
        // Removes every pending post of the timeout task, so an earlier reconnect cannot show a
        // late disconnect dialog.
        handler.removeCallbacks(reconnectTimeoutTask);
        if (reconnectDialog != null && reconnectDialog.isShowing()) {
            reconnectDialog.dismiss();
        }
    }

    public boolean canShowDialogs() {
        return autoShowEnabled && dialogsEnabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {
        ConnectionState state = event.getState();
        // A new engine connection triggers a fresh A2DP query; every state is then passed on to
        // onDmaConnectStateChanged.
        if (state == ConnectionState.CONNECTED) {
            startA2dpMonitoring();
        } else if (state == ConnectionState.DESTROYED) {
            // nothing to do
        }

        onDmaConnectStateChanged(state);
    }

    /**
     * 页面生命周期结束处理
     */
    public void release() {
        // Stops the reconnect timer and unregisters both listeners; dialogs already on screen are
        // not dismissed here.
        reconnecting = false;
        handler.removeCallbacks(reconnectTimeoutTask);
        EventBus.getDefault().unregister(this);
        DeviceManager.getInstance().removeListener(this);
    }

    /**
     * 页面生命周期继续处理
     */
    public void resumeDialogs() {
        dialogsEnabled = true;

        // Events that arrived while paused showed nothing. The current engine and A2DP states are
        // therefore checked again, and each dialog is shown or dismissed to match.
        if (canShowDialogs()) {
            Context context = currentActivity();
            if (context != null) {
                if (!DeviceUtils.isEngineConnected()) {
                    showDisconnectDialog(context);
                } else {
                    dismissDisconnectDialog();
                }

                if (!a2dpConnected) {
                    showA2dpDisconnectDialog(context);
                } else {
                    dismissA2dpDialog();
                }
            }
        }

    }

    /**
     * 页面生命周期暂停处理
     */
    public void pauseDialogs() {
        // Only blocks new automatic prompts; dialogs already showing stay open.
        dialogsEnabled = false;
    }

    /**
     * 展示 a2dp 断开弹框，断开弹框显示时不展示
     *
     * @param context 上下文
     */
    public void showA2dpDisconnectDialog(Context context) {
        // The disconnect dialog takes priority: no A2DP prompt is stacked on top of it.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            return;
        }

        // Built once with the context of the first call and reused afterwards; later calls only
        // show it again if it is hidden.
        if (a2dpDisconnectDialog == null) {
            a2dpDisconnectDialog = new ConnectionDialog.Builder(context)
                    .setMessage(StringResourceIds.device_trans_a2dp_disconnected_content)
                    .setTitle(StringResourceIds.device_trans_disconnected_title)
                    .setCancelButton(StringResourceIds.device_trans_disconnected_negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDialogClick(v);
                        }
                    })
                    .setConfirmButton(StringResourceIds.device_trans_a2dp_disconnected_positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm opens the system Bluetooth settings so the user can restore
                            // the audio link.
                            openBluetoothSettings(context);
                        }
                    })
                    .create();

            a2dpDisconnectDialog.show();
        } else if (!a2dpDisconnectDialog.isShowing()) {
            a2dpDisconnectDialog.show();
        }
    }

    /**
     * 展示连接断开弹框
     *
     * @param context 上下文
     */
    public void showDisconnectDialog(Context context) {
        // Rebuilt when the context differs, so the dialog belongs to the activity now in front,
        // for example after the user moves to another page.
        if (disconnectDialog == null || disconnectDialogContext != context) {
            disconnectDialogContext = context;
            disconnectDialog = new ConnectionDialog.Builder(context)
                    .setMessage(StringResourceIds.device_trans_disconnected_content)
                    .setTitle(StringResourceIds.device_trans_disconnected_title)
                    .setCancelButton(StringResourceIds.device_trans_disconnected_negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDialogClick(v);
                        }
                    })
                    .setConfirmButton(StringResourceIds.device_trans_disconnected_positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries only while the engine is still disconnected. The flag is set
                            // first so that a DESTROYED result counts as a failed reconnect; then
                            // the connection attempt and the progress dialog start.
                            if (!DeviceUtils.isEngineConnected()) {
                                reconnecting = true;
                                DeviceManager.getInstance().checkAndConnect();
                                showReconnectDialog(context);
                            }
                        }
                    })
                    .create();

            disconnectDialog.show();
        } else if (!disconnectDialog.isShowing()) {
            disconnectDialog.show();
        }
    }

    /**
     * 展示重连弹框
     *
     * @param context 上下文
     */
    public void showReconnectDialog(Context context) {
        if (reconnectDialog == null) {
            reconnectDialog = new ConnectionDialog.Builder(context)
                    .setLoadingText(StringResourceIds.device_trans_dialog_reconnect)
                    .setLoadingIconRes(DrawableResources.device_tarns_dialog_loading)
                    .setCancelButton(StringResourceIds.device_trans_disconnected_negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelReconnect();
                            onDialogClick(v);
                        }
                    })
                    .create();

            reconnectDialog.show();
        } else if (!reconnectDialog.isShowing()) {
            reconnectDialog.show();
        }
        // Each call posts another 10 000 ms timeout; cancelReconnect, reached from the cancel
        // button or a CONNECTED state, removes it.
        handler.postDelayed(reconnectTimeoutTask, 10 * 1000);
    }


    @Override
    public void onDeviceStateChanged(boolean bConnected, @NonNull BluetoothDevice mBTDevice) {
        // Only changes for the selected device count: the changed device's address is compared
        // case-insensitively with its connect MAC. An empty address or no selected device is
        // ignored.
        if (bConnected) {
            String connMac = mBTDevice.getAddress();
            com.baidu.duer.superapp.core.device.bean.BluetoothDevice connectedDevice = DeviceUtils.getSelectedDmaDevice();

            if (TextUtils.isEmpty(connMac) || connectedDevice == null) {
                return;
            }

            if (connMac.equalsIgnoreCase(connectedDevice.getConnectMac())) {
                onA2dpConnectStateChanged(true);
            }
        } else {
            String connMac = mBTDevice.getAddress();
            com.baidu.duer.superapp.core.device.bean.BluetoothDevice connectedDevice = DeviceUtils.getSelectedDmaDevice();

            if (TextUtils.isEmpty(connMac) || connectedDevice == null) {
                return;
            }

            if (connMac.equalsIgnoreCase(connectedDevice.getConnectMac())) {
                onA2dpConnectStateChanged(false);
            }
        }
    }

    private Context currentActivity() {
        // Returns the last activity unless it is finishing; on null, callers skip the dialog.
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();

        if ((activity != null) && !activity.isFinishing()) {
            return activity;
        }

        return null;
    }

    private void startA2dpMonitoring() {
        // onNotConnected and onDisconnect both count as disconnected.
        queryA2dpState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                StateDialogController.this.onA2dpConnectStateChanged(true);
            }

            @Override
            public void onNotConnected(BluetoothDevice bluetoothDevice) {
                StateDialogController.this.onA2dpConnectStateChanged(false);
            }

            @Override
            public void onDisconnect() {
                StateDialogController.this.onA2dpConnectStateChanged(false);
            }
        });
    }

    private void queryA2dpState(final IProfileStateCallback callback) {
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();

        // Without a DMA module, no query is made and a2dpConnected keeps its previous value.
        if (dmaModule != null) {
            dmaModule.getA2dpConnectState(callback);
        }
    }

    private void onA2dpConnectStateChanged(boolean isConnected) {
        Logger.t("StateDialogController").d("dialog onA2dpConnectStateChange: " + isConnected);

        // Stored before the gate check, so a state reported while paused is still acted on by
        // resumeDialogs.
        a2dpConnected = isConnected;

        if (isConnected) {
            dismissA2dpDialog();
        } else {
            if (canShowDialogs()) {
                Context context = currentActivity();
                if (context != null) {
                    showA2dpDisconnectDialog(context);
                }
            }
        }
    }

    private void onDialogClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
    }

    private void onDmaConnectStateChanged(ConnectionState state) {
        Logger.t("StateDialogController").d("dialog onDmaConnectStateChange: " + state);

        // A successful connection ends any reconnect and closes the disconnect prompt.
        if (state == ConnectionState.CONNECTED) {
            cancelReconnect();
            dismissDisconnectDialog();
        } else if (state == ConnectionState.DESTROYED) {

            // A failed user-started reconnect shows the disconnect dialog even when automatic
            // prompts are gated, and return avoids a second show. Without an activity, it falls
            // through to the gated path.
            if (reconnecting) {
                cancelReconnect();
                Context context = currentActivity();
                if (context != null) {
                    showDisconnectDialog(context);
                    return;
                }
            }

            if (canShowDialogs()) {
                Context context = currentActivity();
                if (context != null) {
                    showDisconnectDialog(context);
                }
            }
        }
    }

    private void openBluetoothSettings(Context context) {
        Intent intent = new Intent();

        intent.setAction("android.settings.BLUETOOTH_SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context; a missing settings screen
        // or any other failure is only logged.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            Logger.t("StateDialogController").e("ActivityNotFoundException");
        } catch (Exception ex) {
            Logger.t("StateDialogController").e("Exception: " + ex.getMessage());
        }
    }
}
