/*
 * Debug screen for a connected DMA device. It lets the user pick the preferred link type and
 * toggle command timeout checking, both stored through PrefsHelper, and it runs two background
 * stress scripts. The speech script starts recognition on the UI thread and stops speech on the
 * device from a worker thread. The wakeup script drops A2DP connections, then plays each stored
 * wakeup-word file to the device while recording PCM. While the activity lives, EventBus delivers
 * Bluetooth state events, and A2DP is dropped again when training mode is on and the DMA link is
 * connected.
 */
package com.baidu.duer.superapp.device.test;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.dma.utils.FileUtils;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PcmUtils;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.core.image.AsrUtil;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.di.VoiceManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DmaDebugActivity extends CommonTitleActivity {
    private RadioGroup channelGroup;
    private RadioButton defaultRadioButton;
    private RadioButton rfcommRadioButton;
    private RadioButton bleRadioButton;
    private android.widget.Button timeoutCheckButton;
    private android.widget.Button audioSpeechButton;
    private android.widget.Button wakeupTestButton;

    /**
     * Round counter for the speech stress loop. The worker thread writes it and posted UI
     * runnables read it, so a label shows whatever value the field holds when its runnable finally
     * runs.
     */
    private int testCount = 0;

    /**
     * Works asynchronously: getProfileProxy returns at once, and the A2DP devices are disconnected
     * later, inside the listener, once the proxy is bound. Every call binds a new proxy.
     */
    private void disconnectA2dp() {
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothA2dp bA2dp = (BluetoothA2dp) proxy;
                List<BluetoothDevice> devices = bA2dp.getConnectedDevices();
                if (devices != null) {
                    for (BluetoothDevice device : devices) {
                        try {
                            // disconnect is looked up and invoked reflectively. Any lookup or
                            // invoke failure is only logged for that device, and the loop goes on
                            // to the next one.
                            Method disconnect = bA2dp.getClass().getMethod("disconnect", BluetoothDevice.class);
                            disconnect.invoke(bA2dp, device);
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.e("DmaDebugActivity", "connect to a2dp", e);
                        }
                    }
                }
                // Releases the proxy binding after all connected devices have been handled, so
                // repeated calls do not keep bindings open.
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.A2DP, proxy);
            }

            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.A2DP);
    }

    /**
     * Both preconditions, a known device and a connected channel, are checked only here on the UI
     * thread. The loop itself rechecks the channel every round.
     */
    private void startAudioSpeechTest() {

        // 测试包含多个线程，放在后台执行
        final DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice == null) {

            AndroidUtils.showToast(this, "未连接设备");
            return;
        }
        // 当前DMA通道已经中断
        if (!dmaDevice.getChannelManage().isConnected()) {

            AndroidUtils.showToast(this, "连接已断开");
            return;
        }
        AndroidUtils.showToast(this, "测试脚本开始");
        // Keeps a second loop from starting in parallel. The closing runnable turns the button
        // back on once the loop exits.
        audioSpeechButton.setEnabled(false);
        new Thread() {

            public void run() {
                testCount = 0;
                while (true) {
                    // The check runs only at the top of a round. A link that drops mid-round still
                    // gets that round's stopSpeech before the loop ends.
                    if (!dmaDevice.getChannelManage().isConnected()) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AndroidUtils.showToast(DmaDebugActivity.this, "连接已中断测试结束");
                            }
                        });
                        break;
                    }

                    // The counter is incremented before the limit test. Rounds 1 to 1000 run, and
                    // the value 1001 ends the loop. At about 16 s per round, a full run takes
                    // roughly 16000 s, about 4.4 hours.
                    testCount++;

                    //只测试1000次
                    if (testCount > 1000) {
                        break;
                    }

                    // The count label update and the recognition request both go through
                    // runOnUiThread. The request uses the application context, so it does not hold
                    // on to this activity.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // 更新计数
                            TextView audioTestCountView = (TextView)
                                    findViewById(DeviceResourceIds.audio_test_count_view);
                            audioTestCountView.setText("音频压测计数" + testCount);

                            // 请求识别
                            AsrUtil.requestAndStartAsr(getApplicationContext());
                        }
                    });

                    //休眠15s
                    try {
                        // Sets the listening window: recognition runs 15 s before the device is
                        // told to stop speech.
                        Thread.sleep(15 * 1000);
                    } catch (Exception e) {
                    }

                    // 停止识别
                    dmaDevice.getDeviceModel().stopSpeech();

                    //休眠1s
                    try {
                        // A 1 s gap after stopSpeech before the next round starts recognition
                        // again.
                        Thread.sleep(1 * 1000);
                    } catch (Exception e) {
                    }
                }

                // 结束
                runOnUiThread(new Runnable() {
                    // Runs on both exit paths, a lost connection or the count limit, so the button
                    // is always re-enabled when the loop ends.
                    public void run() {

                        AndroidUtils.showToast(DmaDebugActivity.this, "测试脚本结束");
                        audioSpeechButton.setEnabled(true);
                    }
                });
            }
        }.start();
    }

    /**
     * A new listener is added on every call. Of its callbacks, only onWakeupSucceed acts: it
     * closes the current PCM file, which ends the recording for the file being played.
     */
    public void startWakeupTest() {
        VoiceManager.getInstance().getEngine().addWakeupListener(new IWakeupAgent.IWakeupAgentListener() {
            @Override
            public void onWakeupSucceed(WakeUpWord word) {
                com.orhanobut.logger.Logger.d("DmaDebugActivity",
                        "onWakeupSucceed");
                try {
                    PcmUtils.getInstant().closePcmFile();
                } catch (IOException ignored) {
                }
            }

            @Override
            public void onInitWakeUpSucceed() {

            }

            @Override
            public void onInitWakeUpFailed(String msg) {

            }

            @Override
            public void onStartWakeupSuccess(List<WakeUpWord> wakeUpWords, boolean isAutoStop, boolean
                    needReport, String json) {

            }

            @Override
            public void onWakeupFailed(DcsErrorCode errorCode, HashMap<String, Object> options) {

            }

            @Override
            public void onWarningError(String message, IMediaPlayer.ErrorType errorType) {

            }

            @Override
            public void onWarningCompleted() {

            }
        });
        new Thread() {
            public void run() {
                // Old recordings are cleared before the device check. A run that then fails for
                // lack of a device still removes them.
                PcmUtils.getInstant().clearPcmFiles();
                List<String> files = FileUtils.getWakeupWordFiles();

                // The files play in lexicographic path order, so the sequence repeats from run to
                // run.
                Collections.sort(files);
                // 后台线程播放所有音频, 开始发送后的音频数据
                final DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
                if (dmaDevice == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtils.showToast(DmaDebugActivity.this, "请先连接设备");
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        AndroidUtils.showToast(DmaDebugActivity.this, "唤醒训练开始");
                    }
                });
                // Turns on training mode, which onBTStateEvent checks. From here on, later
                // Bluetooth events also drop A2DP.
                PcmUtils.getInstant().setWakeUpTrainingModel(DmaDebugActivity.this);
                // Returns before the A2DP devices are actually disconnected. The 2 s sleep below
                // follows before the first file is played.
                disconnectA2dp();
                try {
                    Thread.sleep(2000);
                    for (String path : files) {
                        String fileName = new File(path).getName();
                        com.orhanobut.logger.Logger.d("DmaDebugActivity",
                                "当前wakeup文件：：" + fileName);
                        // 判断DMA链路是否断开
                        if (!ConnectionStateEngine.isEmpty() && !ConnectionStateEngine.getInstance().isDestroyed()) {

                            // Per file, PcmUtils is released, reinitialised, switched to record
                            // mode and named after the file, so each wakeup file gets its own
                            // recording. If the DMA link state is missing or destroyed, the else
                            // branch returns and ends the whole run.
                            PcmUtils.getInstant().release();
                            PcmUtils.getInstant().init(DmaDebugActivity.this);
                            PcmUtils.getInstant().setRecordPcmMode(true);
                            PcmUtils.getInstant().setFileName(fileName);
                            // 发送Speech过去
                            if (dmaDevice.getDeviceModel() != null) {
                                // Opens a speech session on the device using the cached query
                                // audio format and the "SCENE_QUERY" scene, before playback
                                // begins.
                                dmaDevice.getDeviceModel().provideSpeech(AudioformatCache.getInstance()
                                        .getAudioformatQuery(), "SCENE_QUERY");
                            }
                            // 播放唤醒词音频
                            new AudioPlayer(fileName, path, new AudioPlayer.PlaybackCallback() {
                                @Override
                                public void onError(Exception e) {
                                    com.orhanobut.logger.Logger.e(e, "get exception here");
                                }

                                @Override
                                public void onComplete() {
                                    com.orhanobut.logger.Logger.d("DmaDebugActivity",
                                            "当前wakeup文件：：callback");
                                    // stopSpeech is posted to the main looper 500 ms after
                                    // playback completes, so it runs on the UI thread rather than
                                    // on the player's callback thread.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 通知Speech结束
                                            if (dmaDevice != null && dmaDevice.getDeviceModel() != null) {
                                                dmaDevice.getDeviceModel().stopSpeech();
                                                com.orhanobut.logger.Logger.d("DmaDebugActivity",
                                                        "当前wakeup文件：：stopSpeech");
                                            }
                                        }
                                    }, 500);

                                }
                            }).play();

                        } else {
                            com.orhanobut.logger.Logger.e("DmaDebugActivity",
                                    "当前DMA链路已经中断");
                            // This return skips the closing toast, so a run cut short by a lost
                            // link leaves only the log entry.
                            return;
                        }

                        // 休眠一段时间，等待文件播放完成
                        try {
                            // The next file starts a fixed 5 s after play() returns, whatever the
                            // clip length. An interrupted sleep is ignored and the loop goes on.
                            Thread.sleep(5 * 1000);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    // An exception thrown anywhere in the loop, including during the first 2 s
                    // sleep, stops the remaining files. The closing toast below still appears.
                    com.orhanobut.logger.Logger.e(e, "get exception here");
                }
                runOnUiThread(new Runnable() {
                    public void run() {

                        AndroidUtils.showToast(DmaDebugActivity.this, "唤醒训练结束");
                    }
                });
            }
        }.start();
    }

    @Override
    protected String getTitleName() {
        return "DMA调试配置";
    }

    /**
     * Must run before the saved channel is restored in onCreate, because the restore relies on the
     * listener registered here.
     */
    public void initView() {
        channelGroup = findViewById(DeviceResourceIds.channel_radio_group);
        defaultRadioButton = findViewById(DeviceResourceIds.default_radio_btn);
        rfcommRadioButton = findViewById(DeviceResourceIds.rfcomm_radio_btn);
        bleRadioButton = findViewById(DeviceResourceIds.ble_radio_btn);

        // Maps the checked button to its channel string and stores it under the device_channel
        // key. An id outside the three buttons leaves channelType null, and that null is then
        // stored and shown in the toast.
        channelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 切换链路通知，默认auto， 主动连接RFCOMM, 主动连接BLE
                String channelType = null;
                if (checkedId == DeviceResourceIds.default_radio_btn) {
                    channelType = getString(StringResourceIds.device_channel_default);
                } else if (checkedId == DeviceResourceIds.rfcomm_radio_btn) {
                    channelType = getString(StringResourceIds.device_channel_rfcomm);
                } else if (checkedId == DeviceResourceIds.ble_radio_btn) {
                    channelType = getString(StringResourceIds.device_channel_ble);
                }
                PrefsHelper.putValue(DmaDebugActivity.this, getString(StringResourceIds.device_channel),
                        channelType);
                AndroidUtils.showToast(DmaDebugActivity.this, "已切换至" + channelType + "链路");
            }
        });

        // A missing preference counts as true, so timeout checking starts enabled on a fresh
        // install.
        boolean cmdTimeoutCheck = PrefsHelper.getValue(this,
                getString(StringResourceIds.device_cmd_timeout_check), true);
        timeoutCheckButton = (android.widget.Button) findViewById(DeviceResourceIds.command_btn_timeout_check);
        timeoutCheckButton.setText("Command指令超时检测（" + cmdTimeoutCheck + "）");
        timeoutCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 切换开关状态
                boolean newValue = !PrefsHelper.getValue(DmaDebugActivity.this,
                        getString(StringResourceIds.device_cmd_timeout_check), true);
                PrefsHelper.putValue(DmaDebugActivity.this,
                        getString(StringResourceIds.device_cmd_timeout_check), newValue);

                timeoutCheckButton.setText("Command指令超时检测（" + newValue + "）");
            }
        });

        // 调试压测脚本处理
        audioSpeechButton = (android.widget.Button) findViewById(DeviceResourceIds.audio_speech_btn);
        audioSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAudioSpeechTest();
            }
        });

        // 唤醒压测
        wakeupTestButton = (android.widget.Button) findViewById(DeviceResourceIds.test_wakeup_btn);
        wakeupTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWakeupTest();
            }
        });

        // BQB认证项
        findViewById(DeviceResourceIds.dma_bqb_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the BQB screen by its route path through ARouter, with this activity as
                // the navigation context.
                ARouter.getInstance().build("/device/BleBQBActivity")
                        .navigation(DmaDebugActivity.this);
            }
        });
    }

    /**
     * Called on the main thread. The event payload is ignored: only the global connection state
     * and the training-mode flag decide whether A2DP is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateEvent(BtDeviceStateEvent event) {

        // 当蓝牙处于已连接，并且处于训练模式的情况下，需要去无效a2dp连接
        if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {

            // 唤醒压测模式，需要先断开a2dp连接
            if (PcmUtils.getInstant().isWakeUpTrainingModel(this)) {

                // 强制断开A2DP
                disconnectA2dp();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups in initView, or they would find
        // nothing.
        setContentView(DeviceLayouts.device_debug_layout);

        // 开启调试模式
        Logger.setDebugMode();

        // 日志保存路径
        TextView logPathView = findViewById(DeviceResourceIds.log_path_view);
        logPathView.setText("log日志已开启，保存路径为应用包名下cache目录");

        // 路由注册
        ARouter.getInstance().inject(this);

        // EventBus注册
        EventBus.getDefault().register(this);

        // 初始化view
        initView();

        // 设置默认选中状态
        String curChannel = PrefsHelper.getValue(this, getString(StringResourceIds.device_channel),
                getString(StringResourceIds.device_channel_default));
        // Calling setChecked triggers the listener from initView, so restoring the selection
        // writes the same value back and shows the switch toast. A stored value matching none of
        // the three strings leaves no button checked.
        if (curChannel.equals(getString(StringResourceIds.device_channel_default))) {
            defaultRadioButton.setChecked(true);
        } else if (curChannel.equals(getString(StringResourceIds.device_channel_rfcomm))) {
            rfcommRadioButton.setChecked(true);
        } else if (curChannel.equals(getString(StringResourceIds.device_channel_ble))) {
            bleRadioButton.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus反注册
        EventBus.getDefault().unregister(this);
        // Unregisters before super.onDestroy, pairing the registration in onCreate so EventBus
        // holds no reference to the destroyed activity.
        super.onDestroy();
    }
}
