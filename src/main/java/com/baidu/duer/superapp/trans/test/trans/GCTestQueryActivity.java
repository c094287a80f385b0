/*
 * Runs a numbered series of "SCENE_QUERY" voice requests on the shared voice engine and shows each
 * recognized text. Start checks the index range, locks the controls and calls runNextQuery.
 * runNextQuery checks the A2DP and DMA connections, reports the index and a fixed codec string to
 * the runtime device's provider, and sets a TAP request context. Whenever the dialog state leaves
 * LISTENING, THINKING and SPEAKING, the listener stops speech and dialogue and schedules
 * runNextQuery on the main handler two seconds later, which repeats the cycle. canExitDirectly,
 * set when the range ends, on End or on a connection error, makes the pending tick do nothing.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDevice;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.voice.VoiceRequestContext;
import com.baidu.duer.superapp.voice.api.VoiceEngine;
import com.baidu.duer.superapp.di.VoiceManager;

public class GCTestQueryActivity extends BaseTransActivity implements View.OnClickListener {

    private EditText sourceEdit;
    private Button startButton;
    private Button endButton;
    private int endIndex;
    private EditText startEdit;
    private EditText endEdit;
    private int startIndex;
    private int currentIndex;
    private RadioGroup noiseGroup;
    private RadioButton quietRadio;
    private RadioButton noiseRadio;

    /**
     * Switched by the quiet and noise radio buttons. Those buttons are locked during a run.
     */
    private boolean quietMode = true;

    private TextView currentNumView;
    private ScreenDevice screenDevice;
    private VoiceEngine dialogClient;
    private ScreenPayloadAdapter screenPayloadAdapter;
    private DialogStateListener dialogStateListener;


    /**
     * Of all the screen payloads, only voice-input text is used: it is copied into sourceEdit. A
     * null payload or empty text leaves the box as it is.
     */
    class ScreenPayloadAdapter implements ScreenDevice.ScreenPayloadListener {

        @Override
        public void onRenderSwan(RenderSwanPayload renderSwanPayload) {

        }

        @Override
        public void onRenderVoiceInputText(RenderVoiceInputTextPayload payload) {
            if (payload != null) {
                if (!TextUtils.isEmpty(payload.text) && sourceEdit != null) {
                    sourceEdit.setText(payload.text);
                }
            }
        }

        @Override
        public void onHtml(HtmlPayload htmlPayload) {

        }

        @Override
        public void onRenderCard(RenderCardPayload renderCardPayload) {

        }

        @Override
        public void onRenderHint(RenderHintPayload renderHintPayload) {

        }
    }

    /**
     * Any state other than the three active ones ends the current query. removeCallbacks runs
     * before postDelayed, so repeated idle notifications leave only one tick pending, two seconds
     * (2000 ms) after the last one.
     */
    class DialogStateListener implements com.baidu.duer.dcs.api.IDialogStateListener {

        @Override
        public void onDialogStateChanged(IDialogStateListener.DialogState newState) {
            switch (newState) {
                case LISTENING:
                case THINKING:
                case SPEAKING:
                    break;
                default:
                    stopSpeechAndDialogue();
                    handler.removeCallbacks(tickRunnable);
                    handler.postDelayed(tickRunnable, 2000L);
                    break;

            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so tickRunnable runs
     * on the main thread.
     */
    private Handler handler = new Handler();

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            runNextQuery();
        }
    };

    private void updateCurrentNum() {
        currentNumView.setText(""+currentIndex);
    }

    private void bindViews() {
        sourceEdit = (EditText) findViewById(TransViewIds.transSource);
        startButton = (Button) findViewById(TransViewIds.transStart);
        endButton = (Button) findViewById(TransViewIds.transEnd);
        startEdit = (EditText) findViewById(TransViewIds.startIndex);
        endEdit = (EditText) findViewById(TransViewIds.endIndex);
        currentNumView = (TextView) findViewById(TransViewIds.currentNum);
        quietRadio =  (RadioButton) findViewById(TransViewIds.radio_quite);
        noiseRadio =  (RadioButton) findViewById(TransViewIds.radio_noise);
        noiseGroup = (RadioGroup) findViewById(TransViewIds.radioGroup);
        noiseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == TransViewIds.radio_quite) {
                    quietMode = true;
                } else if(checkedId == TransViewIds.radio_noise) {
                    quietMode = false;
                }
            }
        });
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);

    }


    /**
     * Example with start 1 and end 2: query 1 is sent and the index moves to 2; after the next
     * idle state and a 2 s delay, query 2 is sent and the index moves to 3; on the tick after
     * that, 3 > 2 ends the test and unlocks the controls.
     */
    private void runNextQuery() {

        if (canExitDirectly) {
            return;
        }


        // This restores the same controls as releaseResources, and also shows a toast saying the
        // test has ended.
        if(currentIndex > endIndex) {
            AndroidUtils.showToast(this,"测试结束");
            startEdit.setEnabled(true);
            endEdit.setEnabled(true);
            startButton.setVisibility(View.VISIBLE);
            endButton.setVisibility(View.GONE);
            quietRadio.setEnabled(true);
            noiseRadio.setEnabled(true);
            canExitDirectly = true;
            stopSpeechAndDialogue();
            return;
        }
        if (!isTransActive()) {//BT disconnected,recovery
            releaseResources();
            ToastUtil.showBottomToast(this,"A2dp 连接异常，请检查");
            Log.e("QA_TEST", "Mode: Query  A2dp 连接异常，请检查");
            return;
        }

        //BT connected and Dma disconnected,recovery
        if (!isTransConnected()) {
            releaseResources();
            ToastUtil.showBottomToast(this,"Dma 连接异常，请检查");
            Log.e("QA_TEST", "Mode: Query  Dma 连接异常，请检查");
            return;
        }

        AudioformatCache.getInstance().getAudioformatQuery();
        // With no runtime device, the provider is not notified, but the query context is still
        // sent.
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().onStateChanged(
                    currentIndex,
                    1, "OPUS_16KHZ_16KBPS_CBR_0_20MS");
        }
        sendSceneQuery();
        updateCurrentNum();

        // The counter was updated before this increment, so it shows the query that has just been
        // sent.
        currentIndex++;

    }
    /**
     * Builds a request context with initiator "TAP" and ASR scene "SCENE_QUERY" and hands it to
     * the engine. Any exception is printed and not rethrown.
     */
    private void sendSceneQuery() {
        //QA sendSceneQuery
        try {
            VoiceRequestContext context = new VoiceRequestContext.Builder()
                    .setInitiatorType("TAP")
                    .setAsrScene("SCENE_QUERY")
                    .build();

            dialogClient.setRequestContext(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If stopListening throws, stopRecording is skipped. Either exception is printed and not
     * rethrown.
     */
    private void stopDialogue() {
        try {
            dialogClient.stopListening();
            dialogClient.stopRecording();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the device's speech first, if a runtime device exists, and then stops listening and
     * recording on the engine.
     */
    private void stopSpeechAndDialogue() {
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
        }
        stopDialogue();
    }
    @Override
    protected boolean shouldShowWaitDialog() {
        return false;
    }
    @Override
    protected boolean useTransparentStatus() {
        return false;
    }
    /**
     * Used by the End button and by the connection checks. It unlocks the controls, sets
     * canExitDirectly so a pending tick does nothing, and stops the current speech and dialogue.
     */
    @Override
    protected void releaseResources() {
        //恢复初始状态，可点击
        startEdit.setEnabled(true);
        endEdit.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);

        canExitDirectly = true;

        stopSpeechAndDialogue();

    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            String startS = startEdit.getText().toString();
            String endS = endEdit.getText().toString();
            // Input is checked the same way as on the meeting screen: neither box may be empty,
            // both must parse as int, and start must not be greater than end.
            if (TextUtils.isEmpty(startS) || TextUtils.isEmpty(endS)) {
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }

            try {
                startIndex = Integer.valueOf(startS);
                endIndex = Integer.valueOf(endS);
            } catch (Exception e) {
                e.printStackTrace();
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }

            if (startIndex > endIndex) {
                AndroidUtils.showToast(this, "参数输入错误");
                return;
            }

            //输入参数完毕且正确，可以锁定勾选和起始位置且可以开始测试
            startEdit.setEnabled(false);
            endEdit.setEnabled(false);
            currentIndex = startIndex;

            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);
            // Must be cleared before runNextQuery, or it would return at once.
            canExitDirectly = false;

            runNextQuery();
        } else if (v == endButton) {
            //结束按钮
            releaseResources();
        }

    }

    /**
     * Both listeners are added to the shared engine here and removed in onDestroy. Views are bound
     * first because the screen listener writes to sourceEdit.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(TransLayouts.trans_test_query_activity);

        bindViews();
        dialogClient = VoiceManager.getInstance().getEngine();
        screenDevice = dialogClient.getDeviceModule(ScreenDevice.class);
        screenPayloadAdapter = new ScreenPayloadAdapter();
        screenDevice.addScreenPayloadListener(screenPayloadAdapter);
        dialogStateListener = new DialogStateListener();
        dialogClient.addDialogStateListener(dialogStateListener);

        // Overwritten with startIndex when Start is pressed.
        currentIndex = 0;

    }

    /**
     * Removing the listeners and the pending tick here stops runNextQuery from running after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        screenDevice.removeScreenPayloadListener(screenPayloadAdapter);
        dialogClient.removeDialogStateListener(dialogStateListener);
        handler.removeCallbacks(tickRunnable);
        //release资源
        stopSpeechAndDialogue();

    }

    /**
     * Connection changes are not handled here; runNextQuery checks the connection itself before
     * each query.
     */
    @Override
    public void onDmaStateChanged(ConnectionState connectionState) {

    }

    @Override
    public void onA2dpStateChanged(boolean connected) {

    }
}
