/*
 * Drives a device test screen: the user scans for Bluetooth devices, picks one from a dialog to
 * connect over RFCOMM, then sends device commands by hand or through a timed automatic run. Scan
 * results arrive as EventBus events into a list that the dialog's adapter shares, and connection
 * state events refresh the name line. Every UI update goes through one main-looper Handler whose
 * message codes carry three jobs: 10000 carries a log line from Logger, 9 carries status text from
 * showStatus, and 1 to 8 are automatic test steps that each click a button and queue the next. The
 * step field holds the number of the next step to queue.
 */
package com.baidu.duer.superapp.device.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.ScanFilterResult;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.IPrinter;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.device.event.ChannelInfoEvent;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ProductionTestActivity extends CommonTitleActivity {
    private AlertDialog dialog;
    private DeviceListAdapter deviceAdapter;

    /**
     * Shared by reference with the dialog adapter, so devices added by onBTDeviceFoundEvent appear
     * once notifyDataSetChanged runs; it is cleared at each new scan.
     */
    private List<ScanFilterResult.Device> foundDevices = new ArrayList<>();
    private Button autoButton;
    private TextView stateText;
    private EditText logConsole;
    private Button selectButton;
    /**
     * Each queueing reads this value and then increments it, so once a run queues step 1 it holds
     * 2.
     */
    private int step = 0;

    private Button provideSpeechButton;
    private Button stopSpeechButton;
    private Button productTestButton;
    private Button leftChannelButton;
    private Button rightChannelButton;
    private Button doubleChannelButton;
    private Button clearCacheButton;
    private Button unbindButton;
    private Switch productionTestSwitch;
    private View productTestLayout;

    /**
     * Maps a connection state to a Chinese label and falls back to the enum name for states
     * without one; the state must not be null, because a null fails every equals check and reaches
     * state.name().
     */
    private String stateToText(ConnectionState state) {
        if (ConnectionState.CONNECTED.equals(state)) {
            return "已连接";
        }
        if (ConnectionState.DISCONNETING_BLE.equals(state)) {
            return "正在断开BLE";
        }
        if (ConnectionState.CONNECTING_BLE.equals(state)) {
            return "正在连接BLE";
        }
        if (ConnectionState.CONNECTING_RFCOMM.equals(state)) {
            return "正在连接RFCOMM";
        }
        if (ConnectionState.GETTING_DEVICE_INFO_BLE.equals(state)) {
            return "正在获取设备信息（BLE）";
        }
        if (ConnectionState.GETTING_DEVICE_INFO_RFCOMM.equals(state)) {
            return "正在获取设备信息（RFCOMM）";
        }
        if (ConnectionState.PAIRING_BLE.equals(state)) {
            return "正在鉴权（BLE）";
        }
        if (ConnectionState.PAIRING_RFCOMM.equals(state)) {
            return "正在鉴权（RFCOMM）";
        }
        if (ConnectionState.PARING_CLASSIC_BT.equals(state)) {
            return "正在蓝牙配对";
        }
        if (ConnectionState.DESTROYED.equals(state)) {
            return "已断开";
        }
        return state.name();
    }

    private void initViews() {
        selectButton = findViewById(DeviceResourceIds.device_select_button);
        autoButton = findViewById(DeviceResourceIds.device_auto_button);
        stateText = findViewById(DeviceResourceIds.device_state_tv);
        stopSpeechButton = findViewById(DeviceResourceIds.device_stop_speech_btn);
        provideSpeechButton = findViewById(DeviceResourceIds.device_provide_speech_btn);
        productTestButton = findViewById(DeviceResourceIds.device_product_test_button);
        productTestLayout = findViewById(DeviceResourceIds.device_product_test_layout);
        leftChannelButton = findViewById(DeviceResourceIds.device_left_channel_btn);
        rightChannelButton = findViewById(DeviceResourceIds.device_right_channel_btn);
        doubleChannelButton = findViewById(DeviceResourceIds.device_channel_double_btn);
        clearCacheButton = findViewById(DeviceResourceIds.device_clear_cache_btn);
        unbindButton = findViewById(DeviceResourceIds.device_unbind_btn);

        // isEmpty is checked before getInstance, and the connect context is checked for null, so
        // opening the screen with no engine or no active connection leaves the name line and both
        // buttons at their layout defaults.
        if (!ConnectionStateEngine.isEmpty()) {
            if (ConnectionStateEngine.getInstance().getConnectContext() != null) {
                String name = ConnectionStateEngine.getInstance().getConnectContext().getName();
                ConnectionState state = ConnectionStateEngine.getInstance().getState();
                ((TextView) findViewById(DeviceResourceIds.device_name_tv)).setText("名称：" + name + ":::" + stateToText(state));

                // With a live connection there is nothing to pick, so the automatic-run button
                // replaces the select button.
                if (ConnectionStateEngine.getInstance().isConnected()) {
                    autoButton.setVisibility(View.VISIBLE);
                    selectButton.setVisibility(View.GONE);
                }
            }
        }

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts a fresh scan with an empty list, even when the dialog is
                // already showing and the method returns below.
                foundDevices.clear();
                DeviceManager.getInstance().startScan();

                if (dialog != null && dialog.isShowing()) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ProductionTestActivity.this);
                builder.setTitle("请选择蓝牙设备");
                // The adapter wraps foundDevices itself, so later scan events grow the shown list
                // in place.
                deviceAdapter = new DeviceListAdapter(foundDevices);
                builder.setAdapter(deviceAdapter, new DialogInterface.OnClickListener() { // 创建列表对话框
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes foundDevices, the same list the adapter displays, so the
                        // tapped position maps straight to the picked device.
                        DeviceManager.getInstance().stopScan();
                        ScanFilterResult.Device device = foundDevices.get(which);
                        DeviceManager.getInstance().connect(device.getMac(), Channel.RFCOMM, device.getName());

                        autoButton.setVisibility(View.VISIBLE);
                        selectButton.setVisibility(View.GONE);
                    }
                });
                dialog = builder.create();
                // Closing the dialog without a pick also ends the scan.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DeviceManager.getInstance().stopScan();
                    }
                });
                dialog.show();
                // Refreshes the rows once the dialog is shown, in case devices arrived between
                // startScan and show.
                deviceAdapter.notifyDataSetChanged();
            }
        });

        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the chain: message 1 is queued for five seconds later and step becomes 2,
                // and each step handled in handleMessage queues the next one the same way.
                step = 1;
                Message msg = handler.obtainMessage(step++);
                handler.sendMessageDelayed(msg, 5000);
                showStatus("自动执行中");
            }
        });

        productTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                // Sends product-test value 1. The status text changes only when the device answers
                // through the callback, while the button swap below happens at once.
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(FeatureIntegerType.PRODUCT_TEST, 1, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        showStatus("产测模式已开启");
                    }
                });
                productTestButton.setVisibility(View.GONE);
                // Swaps the entry button for the test controls layout; resetTestUi reverses this.
                productTestLayout.setVisibility(View.VISIBLE);
            }
        });

        provideSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                // Opens audio capture with the cached query audio format under the SCENE_QUERY
                // scene; the status shows at once, without waiting for the device.
                DeviceManager.getInstance().getDmaDevice().getDeviceModel().provideSpeech(AudioformatCache.getInstance().getAudioformatQuery(), "SCENE_QUERY");
                showStatus("已经开启收音");
            }
        });

        stopSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                DeviceManager.getInstance().getDmaDevice().getDeviceModel().stopSpeech();
                showStatus("已经停止收音");
            }
        });

        leftChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                // The three channel buttons differ only in the CHANNEL_TEST value: 1 for left, 2
                // for right and 0 for both, matching the status text each callback shows.
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(FeatureIntegerType.CHANNEL_TEST, 1, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        showStatus("左声道测试开启");
                    }
                });
            }
        });

        rightChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(FeatureIntegerType.CHANNEL_TEST, 2, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        showStatus("右声道测试开启");
                    }
                });
            }
        });

        doubleChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(FeatureIntegerType.CHANNEL_TEST, 0, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        showStatus("双声道测试开启");
                    }
                });
            }
        });
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                // The cache is cleared by setting the DMA_SIGN_VERIFY flag to false; the status
                // appears only when the device answers.
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(FeatureBooleanType.DMA_SIGN_VERIFY, false, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload payload) {
                        showStatus("已清除缓存");
                    }
                });

            }
        });
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other commands this one does not need a connection. It unbinds only
                // when a device object exists, but it resets the buttons and the test UI either
                // way, returning the screen to device selection.
                if (DeviceManager.getInstance().getDmaDevice() != null) {
                    DeviceManager.getInstance().unBindDevice(DeviceManager.getInstance().getDmaDevice().getBtMac());
                }

                autoButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                showStatus("设备已经解绑");
                resetTestUi();
            }
        });

        logConsole = findViewById(DeviceResourceIds.device_log_console_tv);
        // Each Logger line is sent to the handler as message 10000 rather than written here, so
        // the console is only touched on the main looper, whichever thread logs.
        Logger.setUIPrinter(new IPrinter() {
            @Override
            public void print(String str) {
                Message msg = handler.obtainMessage(10000);
                msg.obj = str;
                msg.sendToTarget();
            }
        });

        productionTestSwitch = findViewById(DeviceResourceIds.production_test_switch);
        final DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        // The saved flag is applied with setChecked before the listener is attached, so restoring
        // it neither writes the preference back nor resends it to the device.
        final boolean isDebug = PrefsHelper.getValue(this, "k_production_test", Boolean.FALSE).booleanValue();
        productionTestSwitch.setChecked(isDebug);
        productionTestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // dmaDevice is captured once at setup; if no device existed then, toggling only
                // flips the switch and nothing is saved or sent.
                if (dmaDevice != null) {
                    PrefsHelper.putValue(ProductionTestActivity.this, "k_production_test", isChecked);
                    dmaDevice.setFirmwareDebug(isChecked);
                }
            }
        });
    }

    /**
     * Returns the test area to its starting look, with the entry button shown and the test
     * controls hidden; it runs on create and after unbinding.
     */
    private void resetTestUi() {
        productTestButton.setVisibility(View.VISIBLE);
        productTestLayout.setVisibility(View.GONE);
    }

    /**
     * Bound to the main looper, so every branch below runs on the UI thread, whichever thread sent
     * the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // While disconnected, every message is dropped here, log lines and status text
            // included. An automatic step that returns here queues no successor, so the run ends.
            if (!ConnectionStateEngine.getInstance().isConnected()) {
                handler.removeMessages(step);
                return;
            }
            if (msg.what == 10000) {
                final Object text = msg.obj;
                if (text == null) {
                    return;
                }
                if (logConsole != null) {
                    // Appends the line, keeps the view scrollable and puts the cursor at the end
                    // so the newest line stays in view.
                    logConsole.post(new Runnable() {
                        @Override
                        public void run() {
                            logConsole.append(((String) text) + "\r\n");
                            logConsole.setMovementMethod(ScrollingMovementMethod.getInstance());
                            logConsole.setSelection(logConsole.getText().length(), logConsole.getText().length());
                        }
                    });
                }
                return;
            } else if (msg.what == 9) {
                Object text = msg.obj;
                if (text == null) {
                    return;
                }
                stateText.setText((String) text);
                AndroidUtils.showToast(ProductionTestActivity.this, (String) text);
                return;
            }

            // Any other code is an automatic step. Codes 1 to 8 press these buttons in order:
            // start speech, stop speech, product test, left, right, both channels, clear cache,
            // unbind.
            int currentStep = msg.what;
            if (currentStep == 1) {
                provideSpeechButton.performClick();
            } else if (currentStep == 2) {
                stopSpeechButton.performClick();
            } else if (currentStep == 3) {
                productTestButton.performClick();
            } else if (currentStep == 4) {
                leftChannelButton.performClick();
            } else if (currentStep == 5) {
                rightChannelButton.performClick();
            } else if (currentStep == 6) {
                doubleChannelButton.performClick();
            } else if (currentStep == 7) {
                clearCacheButton.performClick();
            } else if (currentStep == 8) {
                unbindButton.performClick();
            }
            // Queues the next step five seconds out; for example, handling step 3 queues 4 and
            // leaves step at 5. After step 8 this queues code 9 with no text, which the connection
            // check or the null check discards, so the run stops there.
            Message mess = handler.obtainMessage(step++);
            handler.sendMessageDelayed(mess, 5000);
        }
    };

    /**
     * Status text goes through the handler as code 9, so callbacks on any thread reach the views
     * only on the main thread.
     */
    protected void showStatus(String str) {
        Message msg = handler.obtainMessage(9);
        msg.obj = str;
        msg.sendToTarget();
    }

    @Override
    protected String getTitleName() {
        return getString(StringResourceIds.device_production_test_title);
    }

    @Subscribe
    public void onBTDeviceFoundEvent(ChannelInfoEvent event) {
        if (event == null) {
            return;
        }
        ScanFilterResult.Device device = new ScanFilterResult.Device(event.getMac(), event.getName());
        foundDevices.add(device);

        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, so it writes the name line directly, in the same format
     * initViews uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent btDeviceStateEvent) {
        ((TextView) findViewById(DeviceResourceIds.device_name_tv)).setText("名称：" + btDeviceStateEvent.getName() + ":::" + stateToText(btDeviceStateEvent.getState()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DeviceLayouts.device_production_test_layout);

        EventBus.getDefault().register(this);
        PlaybackFlags.playing = true;
        initViews();
        resetTestUi();
    }

    @Override
    protected void onDestroy() {
        PlaybackFlags.playing = false;
        EventBus.getDefault().unregister(this);
        // Teardown undoes onCreate: the Logger stops printing to this screen, and clearing the
        // handler cancels a pending automatic step and any undelivered log or status lines.
        Logger.setUIPrinter(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * List for the selection dialog, backed by the shared device list; each row shows the device
     * name, or its MAC when the name is empty.
     */
    private class DeviceListAdapter extends BaseAdapter {
        private List<ScanFilterResult.Device> devices;

        public DeviceListAdapter(List<ScanFilterResult.Device> devices) {
            this.devices = devices;
        }

        @Override
        public ScanFilterResult.Device getItem(int position) {
            if (devices != null) {
                return devices.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public int getCount() {
            if (devices != null) {
                return devices.size();
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(ProductionTestActivity.this).inflate(android.R.layout.select_dialog_item, null);

            TextView textView = view.findViewById(android.R.id.text1);
            ScanFilterResult.Device device = getItem(position);
            if (device != null) {
                if (!TextUtils.isEmpty(device.getName())) {
                    textView.setText(device.getName());
                } else {
                    textView.setText(device.getMac());
                }
            }
            return view;
        }
    }
}
