/*
 * Runs debug actions named in the "adb_cmd_key_str" string extra of the launching intent, then
 * closes itself. onCreate runs nothing unless the build is debuggable. Otherwise it splits the
 * extra into commands and hands each one to a private action, which uses DeviceManager's DMA
 * device or module, the sound player, an HTTP client or the main-thread handler. onResume calls
 * finish(), so the activity shows nothing, while work queued by an action, such as the network
 * callback or the busy loop, outlives it.
 */
package com.baidu.duer.superapp.device.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.voice.sound.SoundPlayer;

import java.io.IOException;

import com.orhanobut.logger.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能：执行通过 adb shell 传入的调试命令。
 */
public class AdbCmdEntryActivity extends Activity {
    /**
     * Bound to the main looper, so the runnables posted by letUiBusy run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("adb_cmd", "AdbCmdEntryActivity#onCreate");
        // Non-debuggable builds return before the intent is read, and onResume still finishes the
        // activity.
        if (!AndroidUtils.isDebuggable()) {
            Log.d("adb_cmd", "release apk not support!");
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String cmds = intent.getStringExtra("adb_cmd_key_str");
            Log.d("adb_cmd", "adb_cmd_key_str:: " + cmds);
            executeCommands(cmds);
        }
    }

    private void executeCommands(String cmds) {
        // A missing extra means there are no commands, so nothing runs.
        if (cmds == null) {
            return;
        }
        // split takes a regex, so the pipe is escaped to split on a literal '|'; for example,
        // "act_ping_dma|act_play_tts" yields two commands that run in that order.
        String[] commands = cmds.split("\\|");

        // Each command is compared with every name, ignoring case; a command that matches no name
        // is only logged.
        for (String command : commands) {

            Log.d("adb_cmd", "executeActionByCmd # cmds :" + command);

            if ("act_disconnect_dma".equalsIgnoreCase(command)) {
                disconnectDma();
            }

            if ("act_network_test".equalsIgnoreCase(command)) {
                testNetwork();
            }

            if ("act_ping_dma".equalsIgnoreCase(command)) {
                pingDma();
            }

            if ("act_let_ui_busy".equalsIgnoreCase(command)) {
                letUiBusy();
            }

            if ("act_stop_ui_busy".equalsIgnoreCase(command)) {
            }

            if ("act_play_tts".equalsIgnoreCase(command)) {
                playTts();
            }

            if ("act_disconnect_a2dp".equalsIgnoreCase(command)) {
                disconnectA2dp();
            }
        }
    }


    private void playTts() {
        SoundPlayer.getInstance().playContinueAsr(AdbCmdEntryActivity.this, new SoundPlayer.PlayCallback() {
            @Override
            public void onCompletion() {
                Logger.t("adb_cmd").d("continue_asr : playContinueAsrWarning onCompletion. ");
            }

            @Override
            public void onError() {
                Logger.t("adb_cmd").d("continue_asr : playContinueAsrWarning onCompletion. ");
            }
        });
    }

    private void disconnectDma() {
        Log.d("adb_cmd", "AdbCmdEntryActivity#disconnectDma");

        DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        // Runs only when DeviceManager has a DMA device; otherwise the command does nothing.
        if (dmaDevice != null) {
            Log.d("adb_cmd", "AdbCmdEntryActivity# goto disconnectDma...");

            dmaDevice.disconnect(false);
        }
    }

    private void disconnectA2dp() {
        Log.d("adb_cmd", "AdbCmdEntryActivity#disconnectA2dp");

        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            Log.d("adb_cmd", "AdbCmdEntryActivity# goto disconnectA2dp");

            // Both the A2DP and HFP profiles are disconnected, A2DP first.
            dmaModule.disconnectA2dpProfile();
            dmaModule.disconnectHfpProfile();
        }
    }

    private void letUiBusy() {
        // Each run sleeps the UI thread for 200 ms and then schedules itself again 10 ms later, so
        // the main thread is blocked for about 200 of every 210 ms. Nothing in this class removes
        // the callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.t("adb_cmd").d("letUiThreadBusy:: main handler message");

                try {
                    Thread.sleep(200);
                } catch (Exception e) {}

                letUiBusy();
            }
        }, 10);
    }

    private void pingDma() {
        DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice != null) {
            Log.d("adb_cmd", "AdbCmdEntryActivity# ping DMA ...");

            // Sends a heartbeat over the device's data gateway.
            dmaDevice.getDataGateway().heartSocket();

        }
    }

    /**
     * 测试网络传输情况
     */
    private void testNetwork() {
        Log.d("adb_cmd", "AdbCmdEntryActivity# Network state = " + AndroidUtils.isNetworkConnected(this));
        Log.d("adb_cmd", "AdbCmdEntryActivity# getDataSync::");

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url("https://www.baidu.com")
                .build();
        Call call = client.newCall(request);
        // The request is enqueued asynchronously, so the end log below usually appears before
        // onFailure or onResponse, and those callbacks run on OkHttp's worker threads, not the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("adb_cmd", "AdbCmdEntryActivity# network onFailure:: e" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.d("adb_cmd", "AdbCmdEntryActivity# network SUCCESS, CODE=" + response.code());
                    // string() reads the whole body and closes it, so only the failure branch
                    // needs an explicit close.
                    Log.d("adb_cmd", "AdbCmdEntryActivity# network SUCCESS, response.body.string=" + response.body().string());
                } else {
                    Log.d("adb_cmd", "AdbCmdEntryActivity# network FAILED~~~~ CODE=" + response.code());
                    response.close();
                }
            }
        });


        Log.d("adb_cmd", "getDataSync  end::");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("adb_cmd", "AdbCmdEntryActivity#onResume ");

        // Finishing here keeps the activity off screen; the actions were already started from
        // onCreate.
        finish();

    }


}
