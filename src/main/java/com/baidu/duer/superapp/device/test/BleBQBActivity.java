/*
 * Screen for BLE test-mode checks. It connects to a device by the MAC typed in, stops speech, and
 * forwards a typed test command through the device's data gateway, showing the library's log
 * output in a scrolling console. Log lines reach the console through Logger's UI printer, which
 * posts a message with what 0 to uiHandler; the handler then appends the text on the view's
 * thread. A grid of preset command words fills the parameter field when tapped, and onDestroy
 * unhooks the printer and drops pending messages.
 */
package com.baidu.duer.superapp.device.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.utils.IPrinter;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.utils.AndroidUtils;

/**
 * BLE上的BQB测试界面。
 */
public class BleBQBActivity extends CommonTitleActivity {

    private Button forwardTestButton;
    private EditText consoleView;

    /**
     * Only what 0 carries a log line in obj; other codes are ignored, and a null line is dropped.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (consoleView != null) {
                        final Object logLine = msg.obj;
                        if (logLine == null) {
                            return;
                        }
                        consoleView.post(new Runnable() {

                            @Override
                            public void run() {
                                // Each line gets CRLF appended, and the selection moves to the end
                                // so the console keeps scrolling to the newest line.
                                consoleView.append((String) logLine + "\r\n");
                                consoleView.setMovementMethod(ScrollingMovementMethod.getInstance());
                                consoleView.setSelection(consoleView.getText().length(), consoleView.getText().length());
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected String getTitleName() {
        return getString(StringResourceIds.device_bqb_name);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_bqb_layout);

        consoleView = findViewById(DeviceResourceIds.device_log_console_tv);

        // Hands each library log line to uiHandler as a what-0 message instead of touching the
        // view directly.
        Logger.setUIPrinter(new IPrinter() {
            @Override
            public void print(String str) {
                Message message = uiHandler.obtainMessage(0);
                message.obj = str;
                message.sendToTarget();
            }
        });

        final EditText macEditText = findViewById(DeviceResourceIds.mac_editText);
        // Prefilled with a default device address, so the connect button works without typing.
        macEditText.setText("10:A4:B9:00:A2:A0");
        findViewById(DeviceResourceIds.connect_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String macString = macEditText.getText().toString().trim();
                // The text is trimmed first, so input of only whitespace counts as empty and shows
                // a prompt instead of connecting.
                if (TextUtils.isEmpty(macString)) {
                    AndroidUtils.showToast(BleBQBActivity.this, "请输入BLE MAC地址");
                    return;
                }
                // The test-mode flag is set before connecting and is not reset anywhere in this
                // class.
                Constant.isBQBTestMode = true;
                DeviceManager.getInstance().connect(macString, Channel.BLE, "");
            }
        });

        // 停止语音请求
        findViewById(DeviceResourceIds.stop_speech_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a connection, and both the DMA device and its device model must exist
                // before stopSpeech is called.
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(BleBQBActivity.this, "请先连接设备");
                    return;
                }
                if (DeviceManager.getInstance().getDmaDevice() != null
                        && DeviceManager.getInstance().getDmaDevice().getDeviceModel() != null) {
                    DeviceManager.getInstance().getDmaDevice().getDeviceModel().stopSpeech();
                }
            }
        });

        final EditText text = findViewById(DeviceResourceIds.editText);
        String[] words = new String[] {"play", "pause", "up", "down", "forward", "backward", "answer", "reject",
                "cancel",
                "switch"};
        TableLayout table = findViewById(DeviceResourceIds.param_layout);
        TableRow row = null;

        // A new row starts whenever i is a multiple of 5, so the ten words form two rows of five:
        // i = 0 opens the first row and i = 5 the second.
        for (int i = 0; i < words.length; ++i) {
            if (i % 5 == 0) {
                row = new TableRow(this);
                table.addView(row);
            }
            final Button commandButton = new Button(this);
            commandButton.setText(words[i]);

            commandButton.setPadding(10, 10, 10, 10);
            if (row != null) {
                row.addView(commandButton);
            }
            commandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a word only copies it into the parameter field; the forward test
                    // button does the sending.
                    text.setText(commandButton.getText().toString().trim());
                }
            });
        }

        forwardTestButton = findViewById(DeviceResourceIds.forward_test_btn);
        forwardTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty parameter or a missing connection stops here with a toast, checked in
                // that order.
                String params = text.getText().toString().trim();
                if (TextUtils.isEmpty(params)) {
                    AndroidUtils.showToast(BleBQBActivity.this, "请输入参数");
                    return;
                }
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    AndroidUtils.showToast(BleBQBActivity.this, "请先连接设备");
                    return;
                }

                IDmaCommand dataGateway = DeviceManager.getInstance().getDmaDevice().getDataGateway();
                if (dataGateway != null) {
                    // The reply arrives through the callback, and any reply, whatever its payload,
                    // shows the success toast.
                    dataGateway.forwardTestCommand(params, new IDmaRequestCmdCallback() {
                        @Override public void callback(BasePayload payload) {
                            AndroidUtils.showToast(BleBQBActivity.this, "指令回复成功");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The printer is unhooked first so no new log messages arrive; pending ones are then
        // removed so none append to a destroyed view.
        Logger.setUIPrinter(null);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
